/*
 * A platform button that stays flat when pressed and takes its typeface from an XML style
 * attribute and the current locale. Each constructor calls applyFontAttributes, which reads the
 * attribute and hands it to setFontButton; a button built in code without attributes keeps its
 * theme typeface.
 */
package com.gardatix.dho.doc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import unnamed.FontUtils;
import unnamed.LocaleUtils;
import com.gardatix.dho.doc.R;

@SuppressLint("AppCompatCustomView")
public class CButton extends android.widget.Button {

    public CButton(Context context) {
        super(context);
        applyFontAttributes(null);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public CButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFontAttributes(attrs);
    }

    private void applyFontAttributes(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 a state-list animator lifts buttons when pressed; removing it keeps the
            // button flat.
            setStateListAnimator(null);
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontButton);
            // -2 is returned when the attribute is unset, which setFontButton treats like any
            // value other than 0.
            int style = a.getInt(0, -2);
            setFontButton(style);
            a.recycle();
        }
    }


    public void setFontButton(int style) {
        // Roboto Medium is chosen only for style 0 while
        // LocaleUtils.isEnglishVietnameseOrSpanish() is true; for example style 1 in any locale
        // gives Typeface.DEFAULT.
        if (style == 0) {
            if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
                setTypeface(FontUtils.loadTypeface(getContext(), "Roboto_Medium.ttf"));
            } else {
                setTypeface(Typeface.DEFAULT);
            }
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
