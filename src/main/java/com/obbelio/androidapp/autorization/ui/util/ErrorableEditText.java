package com.obbelio.androidapp.autorization.ui.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.obbelio.androidapp.R;

/**
 * An edit text that a form flags as wrongly filled. The flag shows the field's error mark and
 * message, and is cleared once the user changes the text.
 */
public class ErrorableEditText extends AppCompatEditText {

    public ErrorableEditText(Context context) {
        super(context);
    }

    public ErrorableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setError() {
        setError(getContext().getString(R.string.errorable_edit_text_error));
    }
}
