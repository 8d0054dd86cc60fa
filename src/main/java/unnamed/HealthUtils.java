package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.object.ExamGlucoseObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.DetailTypeRuleBloodPressure;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.SuggestionRule;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject.SuggestionRuleHealthObject;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject.SuggestionTextHealthObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Text, number and range helpers for the health data screens.
 */
public final class HealthUtils {

    /**
     * Renders server text that may hold HTML markup (sub/superscripts in units, bold names).
     */
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * As toSpanned, but plain line breaks stay line breaks.
     */
    public static Spanned toSpannedKeepingBreaks(String html) {
        return toSpanned(html == null ? null : html.replace("\r\n", "<br>").replace("\n", "<br>"));
    }

    /**
     * A DecimalFormat with the given pattern and "," and "." as grouping and decimal signs
     * whatever the device language, e.g. "#,###.###" prints 12345.5 as "12,345.5".
     */
    public static NumberFormat createNumberFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Turns a number as the server or Double.toString writes it into plain decimal text that
     * Double.parseDouble reads: a decimal comma becomes a dot and an exponent is written out, so
     * " 5,25" gives "5.25" and "1.0E-4" gives "0.00010". Text that is not a number comes back
     * trimmed with commas replaced.
     */
    public static String normalizeDecimal(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().replace(",", ".");
        try {
            return new BigDecimal(text).toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * The digits of a phone number typed with spaces, dashes, dots or brackets, with a leading "+"
     * kept. Returns "" when anything else is in it or no digit is.
     */
    public static String normalizeNumberString(String number) {
        if (number == null) {
            return "";
        }
        String text = number.trim();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (c == '+' && i == 0) {
                digits.append(c);
            } else if (c != ' ' && c != '-' && c != '.' && c != '(' && c != ')') {
                return "";
            }
        }
        return digits.length() == 0 || "+".contentEquals(digits) ? "" : digits.toString();
    }

    /**
     * At least one letter and one digit.
     */
    public static boolean isPasswordValid(String password) {
        if (password == null) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * Adds the app's language ("en", "zh-TW"...) to a web page address as the lang parameter.
     */
    public static String appendLanguageCode(String url) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "lang=" + LocaleUtils.getLocaleCode();
    }

    /**
     * As appendLanguageCode, for a link that may carry its own lang parameter already.
     */
    public static String appendLanguage(String url) {
        if (url == null || url.contains("lang=")) {
            return url;
        }
        return appendLanguageCode(url);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Colour of a plasma glucose status: 0 is normal (green), any other status is out of range
     * (red).
     */
    public static int getLevelColor(Context context, int status) {
        return ContextCompat.getColor(context, status == 0 ? R.color.glucose_value_normal : R.color.red);
    }

    /**
     * The value an exam item shows in the chosen unit system. Types 2 and 4 only have CU values;
     * otherwise a unit containing "cu" picks CU and anything else SI. The number wins; without
     * one, the qualitative text ("+", "Negative"...) is shown.
     */
    public static String buildLabel(int type, String unitCode, String cuValue, String cuString, String siValue, String siString) {
        boolean cu = type == 2 || type == 4 || (unitCode != null && unitCode.toLowerCase().contains("cu"));
        String number = cu ? cuValue : siValue;
        String text = cu ? cuString : siString;
        if (!TextUtils.isEmpty(number) && !"null".equalsIgnoreCase(number)) {
            return number;
        }
        return text == null ? "" : text;
    }

    /**
     * Whether an exam value is normal. Types 1 and 3 hold numbers with a lower and upper bound for
     * each sex (an empty bound is open; two empty bounds fall back to a "low-high", "&lt;x" or
     * "&gt;x" range text). Types 2 and 4 hold text, normal when it appears in the range text, e.g.
     * "Negative" against a range of "Negative". A value that does not parse is not normal.
     */
    public static boolean isValueInRangeForCode(String itemCode, boolean male, String value, int itemType, String range,
                                                String maleLo, String maleUp, String femaleLo, String femaleUp) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (itemType == 1 || itemType == 3) {
            return isWithin(male, value, range, maleLo, maleUp, femaleLo, femaleUp);
        }
        if (TextUtils.isEmpty(range)) {
            return true;
        }
        String rangeText = toSpanned(range).toString().trim().toLowerCase();
        return rangeText.contains(value.trim().toLowerCase());
    }

    /**
     * True when a numeric result lies within its reference range for the sex given, so its bar is
     * drawn on the negative side of the chart.
     */
    public static boolean isNegativeResult(boolean male, String value, String reference, String maleMin, String maleMax,
                                           String femaleMin, String femaleMax) {
        return isWithin(male, value, reference, maleMin, maleMax, femaleMin, femaleMax);
    }

    private static boolean isWithin(boolean male, String value, String range, String maleLo, String maleUp,
                                    String femaleLo, String femaleUp) {
        Double number = parseNumber(value);
        if (number == null) {
            return false;
        }
        Double lo = parseNumber(male ? maleLo : femaleLo);
        Double up = parseNumber(male ? maleUp : femaleUp);
        if (lo == null && up == null && !TextUtils.isEmpty(range)) {
            String text = toSpanned(range).toString().replace(" ", "");
            int dash = text.indexOf('-', 1);
            if (text.startsWith("<")) {
                up = parseNumber(text.substring(text.startsWith("<=") ? 2 : 1));
            } else if (text.startsWith(">")) {
                lo = parseNumber(text.substring(text.startsWith(">=") ? 2 : 1));
            } else if (dash > 0) {
                lo = parseNumber(text.substring(0, dash));
                up = parseNumber(text.substring(dash + 1));
            }
        }
        return (lo == null || number >= lo) && (up == null || number <= up);
    }

    private static Double parseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.valueOf(normalizeDecimal(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Suggestion rules. Their range values ("120-139", "<90", ">=140", "" for any) are matched the
    // same way as the exam ranges above.

    /**
     * The blood-pressure rule of the reading: among the general ("normal") rule groups whose age
     * range holds the patient's age, the first rule whose systolic and diastolic ranges both hold
     * the values, else the first whose range holds either. The rules carry no gender, height or
     * weight criteria. Null when none applies.
     */
    public static SuggestionRule findBloodPressureRule(String gender, String height, String weight, String age,
                                                       String systolic, String diastolic,
                                                       SuggestionRuleBloodPressureObject rules) {
        if (rules == null) {
            return null;
        }
        SuggestionRule either = null;
        for (SuggestionRule rule : rulesForAge(rules.normalRules, age)) {
            boolean sbp = matchesRange(rule.sbpRangeValue, systolic);
            boolean dbp = matchesRange(rule.dbpRangeValue, diastolic);
            if (sbp && dbp) {
                return rule;
            }
            if (either == null && (sbp || dbp)) {
                either = rule;
            }
        }
        return either;
    }

    /**
     * The heart-beat rule whose pulse range holds the value, or null.
     */
    public static SuggestionRule findSingleRule(String pulse, SuggestionRuleBloodPressureObject rules) {
        if (rules == null) {
            return null;
        }
        for (SuggestionRule rule : rulesForAge(rules.heartBeatRules, null)) {
            if (matchesRange(rule.bpmRangeValue, pulse)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * True when the pulse falls under a heart-beat rule that is not the normal one.
     */
    public static boolean hasSingleRule(String pulse, SuggestionRuleBloodPressureObject rules) {
        SuggestionRule rule = findSingleRule(pulse, rules);
        return rule != null && rule.isNotNormal();
    }

    /**
     * True when the device marked systolic or diastolic out of range, or the reading falls under a
     * blood-pressure rule that is not the normal one. The pulse has its own warning
     * (hasSingleRule), so pulseOutOfRange does not count here.
     */
    public static boolean hasBloodPressureRule(boolean systolicOutOfRange, boolean diastolicOutOfRange,
                                               boolean pulseOutOfRange, String age, String systolic,
                                               String diastolic, SuggestionRuleBloodPressureObject rules) {
        if (systolicOutOfRange || diastolicOutOfRange) {
            return true;
        }
        SuggestionRule rule = findBloodPressureRule(null, null, null, age, systolic, diastolic, rules);
        return rule != null && rule.isNotNormal();
    }

    /**
     * The glucose rule for the patient's group and the time of measuring: gender, diabetic or not,
     * measuring time and injury must match where the rule sets them. The reading's value is not
     * among the criteria. Null when none matches.
     */
    public static SuggestionRuleHealthObject findGlucoseRule(String gender, boolean abnormal, String measureTiming,
                                                            List<SuggestionRuleHealthObject> rules, String injury) {
        if (rules == null) {
            return null;
        }
        String injured = "1".equals(injury) ? "1" : "0";
        for (SuggestionRuleHealthObject rule : rules) {
            if (rule == null) {
                continue;
            }
            if (!TextUtils.isEmpty(rule.gender) && !rule.gender.equalsIgnoreCase(gender)) {
                continue;
            }
            if (!TextUtils.isEmpty(rule.abnormal) && "1".equals(rule.abnormal) != abnormal) {
                continue;
            }
            if (!TextUtils.isEmpty(rule.measureTiming) && !rule.measureTiming.equals(measureTiming)) {
                continue;
            }
            if (!TextUtils.isEmpty(rule.injury) && !rule.injury.equals(injured)) {
                continue;
            }
            return rule;
        }
        return null;
    }

    /**
     * A glucose reading is flagged when the server's plasma glucose status is set and not 0
     * (normal), as getLevelColor colours it.
     */
    public static boolean isGlucoseOutOfRange(ExamGlucoseObject exam) {
        if (exam == null || TextUtils.isEmpty(exam.plasmaGlucoseStatus)) {
            return false;
        }
        return !"0".equals(exam.plasmaGlucoseStatus.trim());
    }

    /**
     * The advice texts of a rule: [0] the text of its d_code, [1] the text of its n_code; "" where
     * there is no rule or no such text.
     */
    public static String[] findRuleTexts(SuggestionRule rule, List<SuggestionTextHealthObject> texts) {
        return rule == null ? new String[]{"", ""} : new String[]{findText(rule.dCode, texts), findText(rule.nCode, texts)};
    }

    public static String[] findRuleTexts(SuggestionRuleHealthObject rule, List<SuggestionTextHealthObject> texts) {
        return rule == null ? new String[]{"", ""} : new String[]{findText(rule.dCode, texts), findText(rule.nCode, texts)};
    }

    private static String findText(String code, List<SuggestionTextHealthObject> texts) {
        if (TextUtils.isEmpty(code) || texts == null) {
            return "";
        }
        for (SuggestionTextHealthObject text : texts) {
            if (text != null && code.equals(text.code)) {
                return text.content == null ? "" : text.content;
            }
        }
        return "";
    }

    private static List<SuggestionRule> rulesForAge(List<DetailTypeRuleBloodPressure> groups, String age) {
        List<SuggestionRule> rules = new java.util.ArrayList<>();
        if (groups != null) {
            for (DetailTypeRuleBloodPressure group : groups) {
                if (group != null && group.rules != null && (age == null || matchesRange(group.age, age))) {
                    for (SuggestionRule rule : group.rules) {
                        if (rule != null) {
                            rules.add(rule);
                        }
                    }
                }
            }
        }
        return rules;
    }

    /**
     * Whether value lies in a range written as "a-b", "a~b", "<x", "<=x", ">x", ">=x" or a single
     * number; an empty range holds every value, a value that is not a number lies in none.
     */
    private static boolean matchesRange(String range, String value) {
        if (TextUtils.isEmpty(range)) {
            return true;
        }
        Double number = parseNumber(value);
        if (number == null) {
            return false;
        }
        String text = range.replace(" ", "");
        Double bound;
        if (text.startsWith("<=")) {
            return (bound = parseNumber(text.substring(2))) != null && number <= bound;
        } else if (text.startsWith("<")) {
            return (bound = parseNumber(text.substring(1))) != null && number < bound;
        } else if (text.startsWith(">=")) {
            return (bound = parseNumber(text.substring(2))) != null && number >= bound;
        } else if (text.startsWith(">")) {
            return (bound = parseNumber(text.substring(1))) != null && number > bound;
        }
        int dash = Math.max(text.indexOf('-', 1), text.indexOf('~', 1));
        if (dash > 0) {
            Double lo = parseNumber(text.substring(0, dash));
            Double up = parseNumber(text.substring(dash + 1));
            return (lo == null || number >= lo) && (up == null || number <= up);
        }
        return (bound = parseNumber(text)) != null && number.doubleValue() == bound.doubleValue();
    }
}
