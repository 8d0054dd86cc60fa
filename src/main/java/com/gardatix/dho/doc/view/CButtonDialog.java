/*
 * A flat platform button with the same typeface rule as CButton, except that the style value comes
 * from the first attribute of the CFontStyle styleable. Constructors pass their attributes to
 * applyFontAttributes, which sets the font only when attributes exist.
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
public class CButtonDialog extends android.widget.Button {

    public CButtonDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(attrs);
    }


    public CButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs);
    }


    public CButtonDialog(Context context) {
        super(context);
        applyFontAttributes(null);
    }

    private void applyFontAttributes(AttributeSet attrs) {
        // Clearing the API 21+ press animator keeps the button from rising when tapped.
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CFontStyle);
            // An unset attribute yields -2, which ends in Typeface.DEFAULT.
            int style = a.getInt(0, -2);
            setFontButton(style);
            a.recycle();
        }
    }

    public void setFontButton(int style) {
        // Only style 0 with LocaleUtils.isEnglishVietnameseOrSpanish() true loads Roboto Medium.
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
