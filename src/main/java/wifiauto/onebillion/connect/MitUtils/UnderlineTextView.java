/*
 * Text view that, when inflated with XML attributes, uses the chalkboard_bold.ttf asset font and
 * underlines the text it holds at that moment.
 */
package wifiauto.onebillion.connect.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import wifiauto.onebillion.connect.R;

public class UnderlineTextView extends TextView{
    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A view created in code passes null here, so it gets neither the font nor the underline.
        if (attrs!=null) {
            TypedArray a=getContext().obtainStyledAttributes(attrs,R.styleable.MyTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "chalkboard_bold.ttf");
            setTypeface(myTypeface);
            underlineText();
            a.recycle();
        }
    }

    /**
     * The span covers the whole current text, e.g. 5 characters span 0 to 5. Text set later
     * through setText replaces this content and is not underlined.
     */
    private void underlineText(){
            SpannableString content = new SpannableString(getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            setText(content);
    }
}
