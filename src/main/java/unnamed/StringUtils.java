/*
 * String helpers for email validation, Vietnamese accent handling, quote replacement and currency
 * labels. The accent helpers and getCurrencyName trim their input first, but formatCurrency does
 * not, so a padded code matches none of its cases.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gardatix.dho.doc.R;

import java.util.regex.Pattern;

public final class StringUtils {

    public static boolean isValidEmail(String target) {

        String regexPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pat = Pattern.compile(regexPattern);

        return pat.matcher(target).matches();
    }

    public static boolean hasVietnameseChars(String str) {
        str = str.trim();
        // Upper-casing first lets lower-case accented letters match the upper-case list below.
        str = str.toUpperCase();
        String vnSpecial = "ẮẰẲẴẶĂẤẦẨẪẬÂÁÀÃẢẠĐẾỀỂỄỆÊÉÈẺẼẸÍÌỈĨỊỐỒỔỖỘÔỚỜỞỠỢƠÓÒÕỎỌỨỪỬỮỰƯÚÙỦŨỤÝỲỶỸỴ";
        for (int i = 0; i <= vnSpecial.length() - 1; i++) {
            char ch = vnSpecial.charAt(i);
            if (str.contains(String.valueOf(ch))) {
                return true;
            }
        }
        return false;
    }

    public static String removeVietnameseAccents(String str) {
        str = str.trim();
        // Output stays upper case, so " Đà Nẵng " becomes "DA NANG".
        str = str.toUpperCase();

        str = str.replaceAll("[ẮẰẲẴẶĂẤẦẨẪẬÂÁÀÃẢẠ]", "A");
        str = str.replaceAll("[Đ]", "D");
        str = str.replaceAll("[ẾỀỂỄỆÊÉÈẺẼẸ]", "E");
        str = str.replaceAll("[ÍÌỈĨỊ]", "I");
        str = str.replaceAll("[ỐỒỔỖỘÔỚỜỞỠỢƠÓÒÕỎỌ]", "O");
        str = str.replaceAll("[ỨỪỬỮỰƯÚÙỦŨỤ]", "U");
        str = str.replaceAll("[ÝỲỶỸỴ]", "Y");
        return str;
    }

    public static boolean containsIllegalChar(String input) {
        if (TextUtils.isEmpty(input)) {
            return true;
        }

        char[] defined = ForbiddenFileChars.forbiddenChars;

        char[] chars = input.toCharArray();
        for (char c : chars) {
            for (char d : defined) {
                if (c == d) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String removeQuotes(String text) {
        if (!TextUtils.isEmpty(text)) {
            char[] defined = QuoteChars.quoteChars;

            for (char d : defined) {
                // Each listed character becomes an apostrophe; null or empty text is returned
                // unchanged.
                text = text.replace(d, '\'');
            }
        }
        return text;
    }

    public static String getCurrencyName(Context context, String currencyCode) {
        // Matching is exact after trimming, so lower-case or unknown codes fall to the USD name; a
        // null code throws NullPointerException from the switch.
        switch (currencyCode.trim()) {
            case "VND":
                return context.getResources().getString(R.string.currency_full_name_vnd);
            case "EUR":
                return context.getResources().getString(R.string.currency_full_name_eur);
            case "CNY":
                return context.getResources().getString(R.string.currency_full_name_cny);
            case "GBP":
                return context.getResources().getString(R.string.currency_full_name_gbp);
            case "JPY":
                return context.getResources().getString(R.string.currency_full_name_jpy);
            case "TWD":
                return context.getResources().getString(R.string.currency_full_name_twd);
            default:
                return context.getResources().getString(R.string.currency_full_name_usd);
        }
    }

    public static String formatCurrency(Context context, String currencyCode) {
        if (!TextUtils.isEmpty(currencyCode)) {
            // Each known code returns its symbol resource followed by the code itself; unknown
            // codes come back unchanged, and null or empty gives an empty string.
            switch (currencyCode) {
                case "USD":
                    // With a Spanish locale the symbol is returned without the code.
                    if (LocaleUtils.isSpanish()) {
                        return context.getString(R.string.currency_usd);
                    } else{
                        return context.getString(R.string.currency_usd) + currencyCode;
                    }
                case "VND":
                    return context.getString(R.string.currency_vnd) + currencyCode;
                case "JPY":

                    // With a Spanish locale JPY shows its full name instead of symbol plus code.
                    if (LocaleUtils.isSpanish()) {
                        return context.getResources().getString(R.string.currency_full_name_jpy);

                    } else
                        return context.getString(R.string.currency_jpy) + currencyCode;
                case "EUR":
                    return context.getString(R.string.currency_eur) + currencyCode;
                case "GBP":
                    return context.getString(R.string.currency_gbp) + currencyCode;
                case "CNY":
                    return context.getString(R.string.currency_cny) + currencyCode;
                case "TWD":
                    return context.getString(R.string.currency_twd) + currencyCode;
                default:
                    return currencyCode;
            }
        }
        return "";
    }

    public static String getFormattedCurrency(Context context, Currency currency) {
        // A null currency gives an empty string, as an empty code does in formatCurrency.
        if (currency != null) {
            return formatCurrency(context, currency.currencyCode);
        }
        return "";
    }
}
