/*
 * A platform TextView whose typeface is chosen by a string attribute: the word dialog selects a
 * locale-dependent font, and any other non-empty value is loaded by name through FontUtils.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.apache.http.util.TextUtils;

import unnamed.FontUtils;
import unnamed.LocaleUtils;
import com.gardatix.dho.doc.R;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs, context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs, context);
    }

    public CustomFontTextView(Context context) {
        super(context);
        applyFont(null, context);
    }

    private void applyFont(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            // First attribute of the CustomFontTextView styleable; null when unset.
            String fontUrl = a.getString(0);
            // For dialog, Roboto Medium is used only while LocaleUtils.isEnglish() is true,
            // otherwise Typeface.DEFAULT.
            if ("dialog".equals(fontUrl)) {
                if (LocaleUtils.isEnglish()) {
                    setTypeface(FontUtils.loadTypeface(context, "Roboto_Medium.ttf"));
                } else {
                    setTypeface(Typeface.DEFAULT);
                }
            } else if (!TextUtils.isEmpty(fontUrl)) {
                setTypeface(FontUtils.loadTypeface(getContext(), fontUrl));
            }
            a.recycle();
        }
    }

}
