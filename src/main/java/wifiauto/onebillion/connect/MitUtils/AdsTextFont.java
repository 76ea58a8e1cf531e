/*
 * Text view that switches to the chalkboard_bold.ttf asset font when inflated from XML with
 * attributes. Views built in code with no attributes keep the default typeface.
 */
package wifiauto.onebillion.connect.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import wifiauto.onebillion.connect.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * The styled attribute array is obtained and recycled without being read. A new Typeface is
     * loaded from assets for every inflated instance.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "chalkboard_bold.ttf");
            setTypeface(myTypeface);
            a.recycle();

        }
    }

}
