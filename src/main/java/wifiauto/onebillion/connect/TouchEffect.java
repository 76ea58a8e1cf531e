package wifiauto.onebillion.connect;

import android.util.TypedValue;
import android.view.View;

/**
 * Makes a view a tappable row: the click listener, and the theme's pressed highlight.
 */
public class TouchEffect {
    public static void attach(View view, View.OnClickListener listener) {
        TypedValue pressed = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, pressed, true);
        view.setBackgroundResource(pressed.resourceId);
        view.setOnClickListener(listener);
    }
}
