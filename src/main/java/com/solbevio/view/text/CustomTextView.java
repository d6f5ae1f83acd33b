/*
 * A TextView with an extra setTypeface(int) that picks one of three shared typefaces by index.
 */
package com.solbevio.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    /** 0 常规, 1 细体, 2 粗体 */
    private static final Typeface[] FONTS = {Typeface.DEFAULT,
            Typeface.create("sans-serif-light", Typeface.NORMAL), Typeface.DEFAULT_BOLD};

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(int fontIndex) {
        // fontIndex must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException.
        setTypeface(FONTS[fontIndex]);
    }
}
