/*
 * A platform TextView that keeps its text case and picks a typeface from a CElementStyle attribute
 * and the locale, by the same rules as CEditText. Constructors with attributes pass the style
 * value to setFontText.
 */
package com.gardatix.dho.doc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontUtils;
import unnamed.LocaleUtils;
import com.gardatix.dho.doc.R;

@SuppressLint("AppCompatCustomView")
public class CTextView extends TextView {

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(attrs);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs);
    }

    public CTextView(Context context) {
        super(context);
        applyFontAttributes(null);
    }


    private void applyFontAttributes(AttributeSet attrs) {
        setAllCaps(false);/*  Don't auto uppercase */
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CElementStyle);
            // An unset attribute gives -2, handled like any style other than 0 or 2.
            int style = a.getInt(0, -2);
            setFontText(style);
            a.recycle();
        }
    }

    public void setFontText(int style) {
        if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
            // 0 selects Roboto Medium and 2 Roboto Regular; other values, such as 1, get
            // Typeface.DEFAULT.
            if (style == 0) {
                setTypeface(FontUtils.loadTypeface(getContext(), "Roboto_Medium.ttf"));
            } else if (style == 2) {
                setTypeface(FontUtils.loadTypeface(getContext(), "Roboto_Regular.ttf"));
            } else {
                setTypeface(Typeface.DEFAULT);
            }
        } else if (LocaleUtils.isOtherLanguage()) {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
