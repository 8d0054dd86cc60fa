/*
 * Holds one exam result as strings, with Gson SerializedName keys matching the JSON fields, and
 * orders records by exam date. compareTo parses both dates through DateTimeUtils and breaks ties
 * on the created_date value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Implements the raw Comparable, so compareTo takes an Object.
 */
public class ExamRecord implements Comparable {
    @SerializedName("created_date")
    String createdDate;
    @SerializedName("en_string")
    String enString;
    @SerializedName("en_value")
    public String enValue;
    @SerializedName("en_unit")
    String enUnit;
    @SerializedName("cu_string")
    public String cuString;
    @SerializedName("cu_value")
    public String cuValue;
    @SerializedName("exam_date")
    public String examDate;
    @SerializedName("exam_id")
    public String examId;
    @SerializedName("exam_item_id")
    public String examItemId;
    @SerializedName("exam_name")
    String examName;
    @SerializedName("si_string")
    public String siString;
    @SerializedName("si_value")
    public String siValue;
    @SerializedName("nrange")
    public String normalRange;

    public ExamRecord() {

    }

    // Orders by exam date, then by creation time for records on the same date.
    @Override
    public int compareTo(Object obj) {
        // The argument must be an ExamRecord, or the cast throws ClassCastException.
        ExamRecord examRecord = (ExamRecord) obj;
        Date date = DateTimeUtils.parseDate(this.examDate);
        Date otherDate = DateTimeUtils.parseDate(examRecord.examDate);
        // If either parsed date is null, this record counts as smaller no matter which side is
        // null.
        if (date == null || otherDate == null) {
            return -1;
        }
        if (date.compareTo(otherDate) == 0) {
            // On the same date, created_date is read as a trimmed long, for example " 1500 " gives
            // 1500. A null or non-numeric value counts as 0, and equal values give 0.
            long created = parseCreated(this.createdDate);
            long otherCreated = parseCreated(examRecord.createdDate);
            if (created < otherCreated) {
                return -1;
            }
            return created == otherCreated ? 0 : 1;
        }
        // Different dates compare as Date values, so an ascending sort puts earlier exams first.
        return date.compareTo(otherDate);
    }

    private static long parseCreated(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Sets every field except createdDate, which stays null. Two such records on the same date
     * therefore tie-break as 0 against 0 and compare equal. The last argument becomes normalRange.
     */
    public ExamRecord(String cuString, String cuValue, String examDate, String examId, String examItemId, String examName, String siString, String siValue, String enString, String enValue, String enUnit, String range) {
        this.enString = enString;
        this.enValue = enValue;
        this.enUnit = enUnit;
        this.cuString = cuString;
        this.cuValue = cuValue;
        this.examDate = examDate;
        this.examId = examId;
        this.examItemId = examItemId;
        this.examName = examName;
        this.siString = siString;
        this.siValue = siValue;
        this.normalRange = range;
    }
}
