/*
 * A plain EditText subclass with only the constructor used when inflating from layout XML.
 */
package com.solbevio.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
