/*
 * Converts between date and time texts, epoch milliseconds and Calendar values, using the device
 * time zone, locale and 12/24-hour setting. Incoming date strings go through detectDateFormat,
 * which tries a fixed list of strict patterns, and then through parseDate or reformatDateString.
 * Text in yyyy-MM-dd HH:mm:ss is read as UTC by parseDateTimeCalendar, which adds the device
 * offset taken from getOffsetParts. Display patterns come from the device short date format, which
 * getLocalDatePattern rewrites with slashes and full-width tokens. Time ranges move between a
 * stored "HH:mm-HH:mm" form and a display form joined by the localized "to" string, with
 * formatTimeRange and splitTimeRange going in opposite directions, and the static calendar field
 * is shared state that toLocalTime clears and reuses on each call.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.gardatix.dho.doc.HealthyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * Log tag passed to DebugLog by the format check and the time-range helpers.
     */
    private static final String TAG = "emw";

    /**
     * Protected and empty: every member is static, so an instance carries nothing, while
     * subclasses can still be declared.
     */
    protected DateTimeUtils() {
    }

    /**
     * Returns milliseconds value representing start of day
     * @param whenInMs - milliseconds of the day or 0 for now.
     * @return start of that day in milliseconds
     */
    public static long startOfDay(long whenInMs) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Zero is a sentinel for the current instant, so the epoch itself can't be passed in to
        // get its own day start; any other value is used as is, in the default time zone.
        if (whenInMs != 0) {
            calendar.setTimeInMillis(whenInMs);
        }
        // Reset time portion.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Splits the current offset into signed whole hours and unsigned minutes; integer division
     * truncates toward zero, so -5:30 gives {-5, 30} and +5:30 gives {5, 30}. Callers have to take
     * the sign from the hours part, as parseDateTimeCalendar and toLocalTime do.
     */
    private static int[] getOffsetParts() {
        int offset = getOffsetMillis(); // offset in milliseconds
        int[] parts = new int[] { offset / (1000 * 60 * 60), // hours
                Math.abs((offset / (1000 * 60)) % 60) }; // minutes

        return parts;
    }

    /**
     * Offset from UTC in milliseconds at the current instant, including any daylight saving then
     * in effect; every offset helper here starts from this value.
     */
    private static int getOffsetMillis() {
        TimeZone timeZone = TimeZone.getDefault();
        Date now = GregorianCalendar.getInstance(timeZone).getTime();
        return timeZone.getOffset(now.getTime());
    }

    /**
     * Hours are padded to two digits and minutes are added only when the offset has a minute part:
     * +7:00 gives "07" and +5:30 gives "05:30". No plus sign is written for positive offsets.
     */
    public static String getOffsetText() {
        int offset = getOffsetMillis();
        int minutesOffset = (offset / (1000 * 60)) % 60;
        if (Math.abs(minutesOffset) > 0) {
            return String.format("%02d:%02d", offset / (1000 * 60 * 60),
                    Math.abs(minutesOffset));
        } else {
            return String.format("%02d", offset / (1000 * 60 * 60));
        }
    }

    /**
     * Both parts are made absolute and the sign is prefixed separately, so +5:30 becomes " +05:30"
     * and -3:00 becomes " -03:00" before insertion into the localized_gmt string. Outside
     * Simplified and Traditional Chinese, two more spaces go in front of the whole result.
     */
    public static String getLocalizedOffsetLabel(Context context) {
        int offset = getOffsetMillis();
        int minutesOffset = (offset / (1000 * 60)) % 60;
        String timeString = String.format("%02d:%02d",
                Math.abs(offset / (1000 * 60 * 60)), Math.abs(minutesOffset));
        String label = offset >= 0 ? " +" + timeString : " -" + timeString;
        return LocaleUtils.isSimplifiedChinese()
                || LocaleUtils.isTraditionalChinese() ? context.getString(
                R.string.localized_gmt, label)
                : "  " + context.getString(R.string.localized_gmt, label);
    }

    /**
     * The pattern has one %d, so the text carries whole hours alone: +7:00 yields "UTC+7" and
     * -5:00 yields "UTC-5".
     */
    public static String getUtcOffsetLabel() {
        int offset = getOffsetMillis();
        int minutesOffset = (offset / (1000 * 60)) % 60;
        String timeString = String.format("%d",
                Math.abs(offset / (1000 * 60 * 60)), Math.abs(minutesOffset));
        String label = offset >= 0 ? "+" + timeString : "-" + timeString;
        return "UTC" + label;
    }

    /**
     * Returns -9999 for empty input or any part that is not an integer, so callers must treat that
     * value as no time.
     */
    public static int parseHhmm(String time) {
        if (TextUtils.isEmpty(time)) {
            return -9999;
        }

        try {
            // Only the first two colon-separated parts are read, so "12:30:45" gives 1230, and
            // text without a colon is parsed whole.
            String[] parts = time.split(":");
            if (parts.length > 1) {
                // The hour digits go before the minutes, and the sign applies to the whole:
                // "-05:30" yields -530, "5" yields 5.
                int sign = parts[0].contains("-") ? -1 : 1;
                return sign
                        * Integer.parseInt(parts[0].replace("-", "") + parts[1]);
            }
            return Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            return -9999;
        }
    }

    /**
     * Unparseable text falls back to the epoch in parseDate, so the age is then counted from that
     * point rather than failing.
     */
    public static String getAgeInYearsText(String birthday) {
        return String.valueOf(getAgeInYears(parseToCalendar(birthday)));
    }

    /**
     * Subtracts calendar years, then takes one off when this year's birthday has not yet come by
     * month and day. With a birthday on the 15th of the current month and today the 10th, the
     * result is one less than the year difference; a birthday falling today counts as reached.
     */
    public static int getAgeInYears(Calendar birthday) {
        Calendar calendar = Calendar.getInstance();
        int yearDiff = calendar.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if(calendar.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)) {
            yearDiff--;
        } else if(calendar.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
            yearDiff--;
        }
        return yearDiff;
    }

    //Format theo dd/MM/yyyy HH:mm
    public static String formatDateTimeMillis(Context context, long timeInMillis) {
        // The pattern is the slash-separated locale date followed by HH:mm or hh:mm a, e.g.
        // "dd/MM/yyyy hh:mm a"; Locale.US keeps the AM/PM marker and digits in English whatever
        // the device language.
        String dateTimePattern = getDateTimePattern(context, getTimePattern(context));
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return sdf.format(calendar.getTime());
    }

    //Dinh dang theo locale
    public static String formatDateMillis(Context context, long timeInMillis) {
        // Unlike the time formatters, this one uses the default locale, so locale-specific symbols
        // follow the device language.
        String sdfLocalDatePattern = getLocalDatePattern(context);
        SimpleDateFormat sdf = new SimpleDateFormat(sdfLocalDatePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return sdf.format(calendar.getTime());
    }

    /**
     * Follows the device 12/24-hour choice, so 14:05 prints as "14:05" or as "02:05 PM".
     */
    public static String formatTimeMillis(Context context, long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(
            getTimePattern(context),
            Locale.US);

        return sdf.format(calendar.getTime());
    }

    /**
     * Returns "" for empty text or text matching none of the known patterns, and returns the input
     * unchanged if parsing then fails, so callers always get a displayable string.
     */
    public static String reformatDateString(Context context, String birthday) {

        if (!TextUtils.isEmpty(birthday)) {
            String format = detectDateFormat(birthday);

            if (!TextUtils.isEmpty(format)) {

                try {

                    SimpleDateFormat parser = new SimpleDateFormat(format);
                    // Patterns that include a time are read in UTC, while date-only patterns stay
                    // in the default zone so that the calendar day is kept.
                    if (format.contains(":")) {
                        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    Date date;

                    // Text in yyyy-MM-dd HH:mm:ss is read by parseDateTimeCalendar and shifted by
                    // the device offset; other formats with a time are read as UTC.
                    if ("yyyy-MM-dd HH:mm:ss".equals(format)) {
                        Calendar calendar = parseDateTimeCalendar(birthday);
                        date = calendar.getTime();
                    } else {
                        date = parser.parse(birthday);
                    }
                    // Output uses the device's slash-separated date pattern and drops any time
                    // part.
                    SimpleDateFormat writer = new SimpleDateFormat(getLocalDatePattern(context));
                    return writer.format(date);

                } catch (Exception e) {

                    e.printStackTrace();
                    return birthday;
                }
            }
        }

        return "";
    }

    /**
     * months is the zero-based Calendar month, so 0 is January; a day past the month's end rolls
     * over because Calendar is lenient by default, and the time of day stays at the current time
     * since only the date is printed.
     */
    public static String formatDateYmd(Context context, int year, int months, int date) {

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, months);
            calendar.set(Calendar.DAY_OF_MONTH, date);
            SimpleDateFormat writer = new SimpleDateFormat(getLocalDatePattern(context));

            return writer.format(calendar.getTime());

        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same detection and time-zone rules as reformatDateString, but any failure returns new
     * Date(0), the epoch, so callers can't tell a bad string from that instant.
     */
    public static Date parseDate(String birthday) {

        if (!TextUtils.isEmpty(birthday)) {

            String format = detectDateFormat(birthday);

            if (!TextUtils.isEmpty(format)) {

                try {

                    SimpleDateFormat parser = new SimpleDateFormat(format);
                    if (format.contains(":")) {
                        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }

                    return "yyyy-MM-dd HH:mm:ss".equals(format) ? parseDateTimeCalendar(birthday).getTime() : parser.parse(birthday);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        return new Date(0);
    }

    /**
     * Wraps parseDate in a default-zone Calendar, so unparseable text gives the epoch.
     */
    public static Calendar parseToCalendar(String birthday) {

        Calendar c = Calendar.getInstance();
        Date d = DateTimeUtils.parseDate(birthday);
        c.setTime(d);
        return c;
    }

    /**
     * Reads text in the device's display date pattern, the reverse of formatDateMillis; returns
     * null when the text doesn't match, so callers must check for it.
     */
    public static Calendar parseLocalCalendar(Context context, String localeDateString) {

        final SimpleDateFormat sdf = new SimpleDateFormat(getLocalDatePattern(context));

        try {

            final Date d = sdf.parse(localeDateString);
            final Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;

        } catch (final ParseException e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first pattern the text satisfies under strict parsing, or null. Each
     * date-and-time pattern is tried before its date-only prefix because SimpleDateFormat.parse
     * accepts a matching prefix and ignores trailing text, so "yyyy-MM-dd" alone would also accept
     * a full timestamp.
     */
    private static String detectDateFormat(String date) {

        if (isValidDateFormat(date, "yyyy-MM-dd HH:mm:ss")) {
            return "yyyy-MM-dd HH:mm:ss";
        } else if (isValidDateFormat(date, "yyyy-MM-dd")) {
            return "yyyy-MM-dd";
        } else if (isValidDateFormat(date, "dd-MM-yyyy HH:mm:ss")) {
            return "dd-MM-yyyy HH:mm:ss";
        } else if (isValidDateFormat(date, "dd-MM-yyyy")) {
            return "dd-MM-yyyy";
        } else if (isValidDateFormat(date, "yyyy/MM/dd HH:mm:ss")) {
            return "yyyy/MM/dd HH:mm:ss";
        } else if (isValidDateFormat(date, "yyyy/MM/dd")) {
            return "yyyy/MM/dd";
        } else if (isValidDateFormat(date, "dd/MM/yyyy HH:mm:ss")) {
            return "dd/MM/yyyy HH:mm:ss";
        } else if (isValidDateFormat(date, "dd/MM/yyyy")) {
            return "dd/MM/yyyy";
        } else {
            return null;
        }
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13 or day 32; success only
     * needs the start of the text to match. Every attempt is logged.
     */
    private static boolean isValidDateFormat(String dateToValidate, String dateFormat) {

        DebugLog.logInfo(TAG, "isDateValidByFormat dateToValidate=" + dateToValidate + ", with dateFormat=" + dateFormat);

        if (TextUtils.isEmpty(dateToValidate)) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setLenient(false);

        try {

            Date date = sdf.parse(dateToValidate);

        } catch (ParseException e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }


    // chuyển ra format hiển thị theo locate
    public static String getLocalDatePattern(Context context) {

        // The cast relies on Android returning a SimpleDateFormat for the short date format.
        final java.text.DateFormat d = DateFormat.getDateFormat(context);
        final SimpleDateFormat sdf = (SimpleDateFormat) d;
        String formatString = sdf.toLocalizedPattern();

        // Each of the three separator-delimited tokens is widened and the parts are rejoined with
        // "/": "M/d/yy" becomes "MM/dd/yyyy" and "y-MM-dd" becomes "yyyy/MM/dd". A pattern with
        // another separator, such as dots, is returned as is, and at least three tokens are
        // expected.
        if (formatString.contains("/")) {

            String[] format_array = formatString.split("/");
            formatString = normalizePatternToken(format_array[0]);
            formatString += "/" + normalizePatternToken(format_array[1]);
            formatString += "/" + normalizePatternToken(format_array[2]);

        } else if (formatString.contains("-")) {

            String[] format_array = formatString.split("-");
            formatString = normalizePatternToken(format_array[0]);
            formatString += "/" + normalizePatternToken(format_array[1]);
            formatString += "/" + normalizePatternToken(format_array[2]);
        }

        return formatString;
    }

    /**
     * Builds the same slash-separated date pattern as getLocalDatePattern and appends the time
     * pattern after a space when one is given; null or empty leaves the date pattern alone.
     */
    private static String getDateTimePattern(Context context, String time) {

        final java.text.DateFormat d = DateFormat.getDateFormat(context);
        final SimpleDateFormat sdf = (SimpleDateFormat) d;
        String formatString = sdf.toLocalizedPattern();

        if (formatString.contains("/")) {

            String[] format_array = formatString.split("/");
            formatString = normalizePatternToken(format_array[0]);
            formatString += "/" + normalizePatternToken(format_array[1]);
            formatString += "/" + normalizePatternToken(format_array[2]);

        } else if (formatString.contains("-")) {

            String[] format_array = formatString.split("-");
            formatString = normalizePatternToken(format_array[0]);
            formatString += "/" + normalizePatternToken(format_array[1]);
            formatString += "/" + normalizePatternToken(format_array[2]);
        }

        if (!TextUtils.isEmpty(time)) {
            formatString = formatString + " " + time;
        }

        return formatString;
    }

    public static String getMonthYearPattern(Context context) {

        // Drops the day token with its slash whether it comes first or in the middle: "dd/MM/yyyy"
        // and "MM/dd/yyyy" both become "MM/yyyy".
        return getDateTimePattern(context, null).replace("/dd", "").replace("dd/", "");
    }

    /**
     * Widens one-letter month and day tokens to two letters and any short year token to four;
     * other tokens, such as "MMM" or "dd", pass through unchanged.
     */
    private static String normalizePatternToken(String inputToken) {

        switch (inputToken) {

            case "y":
            case "yy":
            case "yyy":
                return "yyyy";
            case "M":
                return "MM";
            case "d":
                return "dd";
            default:
                return inputToken;
        }
    }

    /**
     * Shared by all toLocalTime calls; each call clears it first, so no earlier date carries into
     * the result.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Takes "HH:mm" and subtracts the device UTC offset, wrapping round midnight: with +7:00,
     * "10:30" gives "03:30" and "01:00" gives "18:00". Text without a colon or with non-numeric
     * parts throws.
     */
    private static String toLocalTime(String hhmm) {

        DebugLog.logDebug(TAG, "time: " + hhmm);

        if (TextUtils.isEmpty(hhmm)) {
            return "";
        }

        String[] hhmmArray = hhmm.split(":");

        String hourString = hhmmArray[0].trim();
        String minuteString = hhmmArray[1].trim();

        int hourOfDay = Integer.parseInt(hourString.trim());
        int minute = Integer.parseInt(minuteString.trim());

        int[] offsetParts = getOffsetParts();

        // clear() resets every field and leaves a fixed date, so only the hour and minute matter.
        calendar.clear();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.add(Calendar.HOUR_OF_DAY, -offsetParts[0]);
        calendar.set(Calendar.MINUTE, minute);
        // Minutes come unsigned from getOffsetParts, so their sign follows the hours: with -5:30,
        // "10:30" first becomes 15:30 and then 16:00 after 30 minutes are added.
        calendar.add(Calendar.MINUTE, offsetParts[0] > 0 ? -offsetParts[1] : offsetParts[1]);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        return String.format("%02d:%02d", hour, min);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" by splitting on space, dash and colon, then adds the device
     * offset, so the text is read as a UTC time and the Calendar holds that instant in the default
     * zone. With +7:00, a time of 10:00:00 lands on 17:00 local, and missing parts throw.
     */
    private static Calendar parseDateTimeCalendar(String dateTimeText) {

        String[] parts = dateTimeText.split(" ");
        String[] dateParts = parts[0].split("-");

        // convert String parts to int
        int year = Integer.parseInt(dateParts[0].trim());
        int month = Integer.parseInt(dateParts[1].trim());
        int day = Integer.parseInt(dateParts[2].trim());

        String[] timeParts = parts[1].split(":");
        String hourString = timeParts[0].trim();
        String minuteString = timeParts[1].trim();
        String secondString = timeParts[2].trim();

        int hours = Integer.parseInt(hourString.trim());
        int minutes = Integer.parseInt(minuteString.trim());
        int seconds = Integer.parseInt(secondString.trim());

        Calendar c = Calendar.getInstance();

        int[] off = getOffsetParts();
        // The minutes are unsigned, so a negative hour part makes them negative too, and -5:30
        // adds -5 hours and -30 minutes.
        if (off[0] < 0) {
            off[1] = -off[1];
        }

        c.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so the one-based month from the text is reduced by one.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);

        c.set(Calendar.SECOND, seconds);
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, minutes);
        // The offset is added after every field is set, so Calendar carries any overflow into the
        // next or previous day or month.
        c.add(Calendar.HOUR_OF_DAY, off[0]);
        c.add(Calendar.MINUTE, off[1]);

        return c;
    }

    /**
     * The year is unpadded while month and day get two digits, so 3 and 5 become "03" and "05";
     * the month is one-based here, unlike in formatDateYmd.
     */
    public static String formatYmd(int year, int month, int day) {
        return String.format("%1$d-%2$02d-%3$02d", year, month, day);
    }

    /**
     * Gives the same answer as isTwentyFourHourClock; both read the device's 24-hour setting.
     */
    public static boolean isTwentyFourHourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Default locale, so the AM/PM marker is localized; splitTimeRange reads the markers back from
     * this formatter.
     */
    private static SimpleDateFormat get12HourFormat() {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault());
    }

    private static SimpleDateFormat get24HourFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public static boolean isTwentyFourHourClock(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Converts "HH:mm" to "hh:mm a", e.g. "14:30" to "02:30 PM" in an English locale, and returns
     * null when the text doesn't parse.
     */
    public static String to12Hour(String time24Hours) {
        try {
            Date date = get24HourFormat().parse(time24Hours);
            return get12HourFormat().format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of to12Hour; returns null on failure, and that null reaches callers such as
     * splitTimeRange and convertTimeRange.
     */
    public static String to24Hour(String time12Hours) {
        try {
            Date date = get12HourFormat().parse(time12Hours);
            return get24HourFormat().format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes "HH:mm-HH:mm", splits it on the dash and joins the two ends with the localized "to"
     * word; in 12-hour mode each end goes through to12Hour, and missing parts yield "".
     */
    public static String formatTimeRange(String timeRange, Context context) {

        if (TextUtils.isEmpty(timeRange)) {
            return "";
        }
        String from = "";
        String to = "";
        try {
            from = timeRange.split("-")[0];
            to = timeRange.split("-")[1];
            if (!DateFormat.is24HourFormat(context)) {
                from = to12Hour(from);
                to = to12Hour(to);
            }
            return from + " " + context.getString(R.string.to) + " " + to;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Rebuilds the stored "HH:mm-HH:mm" form from display text via splitTimeRange, or gives "" if
     * either end came back empty.
     */
    public static String getTimeRangeText(String timeRangeString) {

        String timeRangeFormat = "";
        DebugLog.logDebug(TAG, "Local time: " + Locale.getDefault());

        String[] rangeArray = splitTimeRange(timeRangeString);

        if ((!TextUtils.isEmpty(rangeArray[0])) && (!TextUtils.isEmpty(rangeArray[1]))) {

            timeRangeFormat = rangeArray[0] + "-" + rangeArray[1];
        }

        return timeRangeFormat;
    }

    /**
     * Reverses formatTimeRange and returns a two-element array of "HH:mm" values, or two empty
     * strings for empty input or any exception; an entry can be null if to24Hour fails. The device
     * setting is read through HealthyApplication rather than a passed Context.
     */
    public static String[] splitTimeRange(String timeRangeString) {

        DebugLog.logDebug(TAG, "Local time: " + Locale.getDefault());

        if (TextUtils.isEmpty(timeRangeString)) {

            return new String[]{"", ""};
        }

        String[] rangeArray;

        try {

            //Check kiểu format mặc định
            if (DateTimeUtils.isTwentyFourHourClock(HealthyApplication.getInstance())) {

                // String.split treats the localized "to" text as a regular expression.
                String[] parts = timeRangeString.trim().split(HealthyApplication.getInstance().getString(R.string.to));

                rangeArray = new String[]{parts[0].trim(), parts[1].trim()};

            } else {

                String timeString = timeRangeString;

                //Flow format 12 giờ
                Calendar calendar = Calendar.getInstance();

                final SimpleDateFormat sdf = get12HourFormat();

                // Formatting 9:00 and 21:00 yields this locale's AM and PM markers as the text
                // after the space.
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                String timeText1 = sdf.format(calendar.getTime()).split(" ")[1];

                calendar.set(Calendar.HOUR_OF_DAY, 21);
                String timeText2 = sdf.format(calendar.getTime()).split(" ")[1];

                String toString = HealthyApplication.getInstance().getString(R.string.to);

                // The markers are masked before the "to" word is replaced, so a marker that
                // contains that word survives; they are restored before splitting.
                timeString = timeString.replace(timeText1, "XX");
                timeString = timeString.replace(timeText2, "YY");
                timeString = timeString.replace(toString, "NAV");

                timeString = timeString.trim();

                timeString = timeString.replace("XX", timeText1);
                timeString = timeString.replace("YY", timeText2);

                String[] parts = timeString.split("NAV");

                rangeArray = new String[]{to24Hour(parts[0]), to24Hour(parts[1])};
            }

        } catch (Exception e) {

            e.printStackTrace();
            rangeArray = new String[]{"", ""};
        }

        return rangeArray;
    }

    /**
     * Accepts "HH:mm - HH:mm" (three space-separated tokens) or "hh:mm AM - hh:mm PM" (five),
     * converts 12-hour ends to 24-hour, then passes both ends through toLocalTime. With +7:00,
     * "08:00 - 17:00" becomes "01:00-10:00"; tokens must be separated by single spaces.
     */
    public static String convertTimeRange(String oldTimeRange) {

        if (TextUtils.isEmpty(oldTimeRange)) {

            return "";
        }

        String[] arraydate = oldTimeRange.trim().split(" ");

        String start;
        String end;

        if (arraydate.length > 3) {

            String startDate = arraydate[0].trim();
            // Upper-casing the marker lets a lower-case "pm" match the English markers.
            String startTime = arraydate[1].trim().toUpperCase();

            String endDate = arraydate[3].trim();
            String endTime = arraydate[4].trim().toUpperCase();

            start = to24Hour(startDate + " " + startTime);
            end = to24Hour(endDate + " " + endTime);

        } else {

            start = arraydate[0].trim();
            end = arraydate[2].trim();
        }

        return toLocalTime(start) + "-" + toLocalTime(end);
    }

    /**
     * Shared by formatDateTimeMillis and formatTimeMillis, so both follow the device's clock
     * setting.
     */
    private static String getTimePattern(Context context) {

        return DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

}
