/*
 * Holds one exam item read from a JSON object, linked back to the ExamRecord2 that owns it. Each
 * field is read only when its key is present and not null, so an absent key leaves that field
 * null. cu_value and si_value are normalized by HealthUtils, parsed as doubles and reformatted
 * with a DecimalFormat chosen by item id.
 */
package unnamed;

import java.text.DecimalFormat;

import org.json.JSONObject;

public final class ExamItem {
  String cuValue;
  String siString;
  String itemId;
  final ExamRecord2 report;
  String cuString;
  String enValue;
  String enUnit;
  String enString;
  String siValue;

  public ExamItem(ExamRecord2 report, JSONObject examItemObject) {
    super();
    this.report = report;
    // itemId is read first because the number formats chosen below depend on it.
    if(examItemObject.isNull("exam_item_id") == false) {
      this.itemId = JsonUtils.getString(examItemObject, "exam_item_id", "");
    }
    if(examItemObject.isNull("cu_value") == false) {
      this.cuValue = JsonUtils.getString(examItemObject, "cu_value", "");
      String normalizedCu = HealthUtils.normalizeDecimal(this.cuValue);
      DecimalFormat cuValueFormat;
      // The one id named here uses threeDigitFormat. Every other id, including a null one, uses
      // threeDigitFormatAlt.
      if("00002C-05".equals(this.itemId)) {
        cuValueFormat = DecimalFormats.threeDigitFormat;
      }
      else {
        cuValueFormat = DecimalFormats.threeDigitFormatAlt;
      }

      // A value that does not parse as a double makes Double.parseDouble throw
      // NumberFormatException out of the constructor.
      String finalCu = cuValueFormat.format(Double.parseDouble(normalizedCu));
      // Any comma in the formatted text becomes a dot, so a format that writes a decimal comma
      // still yields a dot-separated value.
      this.cuValue = finalCu.replace(",", ".");
    }

    if(examItemObject.isNull("cu_string") == false) {
      this.cuString = JsonUtils.getString(examItemObject, "cu_string", "");
    }

    if(examItemObject.isNull("si_value") == false) {
      this.siValue = JsonUtils.getString(examItemObject, "si_value", "");
      String normalizedSi = HealthUtils.normalizeDecimal(this.siValue);
      String finalSi;
      DecimalFormat siValueFormat;
      if("00002C-05".equals(this.itemId)) {
        siValueFormat = DecimalFormats.threeDigitFormat;
      }
      else {
        siValueFormat = DecimalFormats.threeDigitFormatAlt;
      }

      finalSi = siValueFormat.format(Double.parseDouble(normalizedSi));
      this.siValue = finalSi.replace(",", ".");
    }

    if(examItemObject.isNull("si_string") == false) {
      this.siString = JsonUtils.getString(examItemObject, "si_string", "");
    }

    if(examItemObject.isNull("en_string") == false) {
      this.enString = JsonUtils.getString(examItemObject, "en_string", "");
    }

    // en_value is stored as read, without the normalizing and formatting applied to the CU and SI
    // values.
    if(examItemObject.isNull("en_value") == false) {
      this.enValue = JsonUtils.getString(examItemObject, "en_value", "");
    }
    if(examItemObject.isNull("en_unit") == false) {
      this.enUnit = JsonUtils.getString(examItemObject, "en_unit", "");
    }
  }
}
