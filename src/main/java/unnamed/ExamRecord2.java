/*
 * Holds one exam record read from JSON, with its items as ExamItem objects that point back to it.
 * The JSON constructor reads each field through JsonUtils with an empty-string default. It builds
 * one ExamItem per entry of exam_items, and the list stays empty when that array is absent.
 * compareTo sorts by parsed exam date and then by created_date as a number. getValue builds a
 * label from the first item whose id matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamRecord2 implements Comparable {
  public String memberId;
  String updatedDate;
  public String normalRange;
  public String examId;
  String isReported;
  public String examName;
  public String examDate;
  String examUnit;
  ArrayList<ExamItem> examItems;
  String createdDate;

  // Orders exams by exam date, then by creation time
  public final int compareTo(Object other) {
    // A record whose date fails to parse sorts before one whose date parses.
    Date date = DateTimeUtils.parseDate(this.examDate);
    Date otherDate = DateTimeUtils.parseDate(((ExamRecord2)other).examDate);
    if(date != null && otherDate != null) {
      if(date.compareTo(otherDate) == 0) {
        // A createdDate that is not a numeric string counts as 0. Equal timestamps give 0.
        long created = parseCreated(this.createdDate);
        long otherCreated = parseCreated(((ExamRecord2)other).createdDate);
        if(created < otherCreated) {
          return -1;
        }
        // Creation times compare as numbers: '15' against '9' gives 15 > 9 and returns 1, even
        // though '15' sorts first as text.
        return created == otherCreated ? 0 : 1;
      }
      return date.compareTo(otherDate);
    }
    if(date == null && otherDate == null) {
      return 0;
    }
    return date == null ? -1 : 1;
  }

  /**
   * Spaces around the value are trimmed, so ' 42 ' parses as 42, while 'abc' or '' gives 0.
   */
  private static long parseCreated(String value) {
    try {
      return Long.parseLong(value.trim());
    } catch(NumberFormatException e) {
      return 0L;
    }
  }

  /**
   * Leaves every field null, including examItems, so getValue needs a record built by the JSON
   * constructor.
   */
  public ExamRecord2() {
    super();
  }

  // Create Exam object with Json data
  public ExamRecord2(JSONObject examObject) {
    super();
    this.examId = JsonUtils.getString(examObject, "id", "");
    this.memberId = JsonUtils.getString(examObject, "m_id", "");
    this.examUnit = JsonUtils.getString(examObject, "exam_unit", "");
    this.examDate = JsonUtils.getString(examObject, "exam_date", "");
    this.examName = JsonUtils.getString(examObject, "exam_name", "");
    this.isReported = JsonUtils.getString(examObject, "is_reported", "");
    this.createdDate = JsonUtils.getString(examObject, "created_date", "");
    this.updatedDate = JsonUtils.getString(examObject, "updated_date", "");
    this.normalRange = JsonUtils.getString(examObject, "nrange", "");
    this.examItems = new ArrayList<ExamItem>();
    // optJSONArray returns null when the key is missing or is not an array, and the item list then
    // stays empty.
    JSONArray examItemsArray = examObject.optJSONArray("exam_items");
    if(examItemsArray != null) {
      int i = 0;
      while(i < examItemsArray.length()) {
        JSONObject examData = examItemsArray.optJSONObject(i);
        ExamItem examItem = new ExamItem(this, examData);
        this.examItems.add(examItem);
        ++i;
      }
    }
  }

  // Get String from exam data for SI or CU
  public final String getValue(String itemId, String unitCode, int type) {
    // Returns '' when no item matches.
    String valueItem = "";
    Iterator examItemsIterator = this.examItems.iterator();
    while(examItemsIterator.hasNext()) {
      ExamItem examItem = (ExamItem)examItemsIterator.next();
      // Ids are compared without regard to case. The first match wins and ends the loop.
      if(examItem.itemId.equalsIgnoreCase(itemId)) {
        valueItem = HealthUtils.buildLabel(type, unitCode, examItem.cuValue, examItem.cuString, examItem.siValue, examItem.siString);
        break;
      }
    }
    return valueItem;
  }
}
