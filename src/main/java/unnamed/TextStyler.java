package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets a form label's text in a colour, e.g. red for a field that failed validation.
 */
public final class TextStyler {

    public static void setStyledText(TextView textView, String text, int color) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styled);
    }

    public static void applyColor(TextView textView, String text, int color) {
        setStyledText(textView, text, color);
    }
}
