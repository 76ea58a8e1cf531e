/*
 * Text view that switches to the bold chalkboard font from the app assets when it is inflated from
 * a layout.
 */
package wifiauto.onebillion.connect.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import wifiauto.onebillion.connect.R;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * Only the constructors that receive an AttributeSet apply the font; the Context-only
     * constructor passes null, so views created in code keep the default typeface. The asset is
     * loaded anew for every view, and a missing file makes createFromAsset throw.
     */
    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MyTextView);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "chalkboard_bold.ttf");
            setTypeface(typeface);
            typedArray.recycle();
        }
    }

}
