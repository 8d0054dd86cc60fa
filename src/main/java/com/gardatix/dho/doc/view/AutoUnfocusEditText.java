/*
 * Turns the Back key into a way out of editing: while this field has focus, Back hides the soft
 * keyboard and clears the field's focus, and the key goes no further.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class AutoUnfocusEditText extends AppCompatEditText {

    public AutoUnfocusEditText(Context context) {
        super(context);
    }

    public AutoUnfocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoUnfocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The action is not checked, so both the down and the up event of Back are caught here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            clearFocus();
            // Returning true consumes the key before the input method or the activity sees it.
            return true;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
