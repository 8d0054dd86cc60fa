/*
 * Gson-mapped unit entry, where two entries are equal when their exam item code and area code
 * match.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ItemUnit {
  @SerializedName(value="exam_item_code")
  public String examItemCode;
  @SerializedName(value="area_code")
  public String areaCode;
  @SerializedName(value="unit")
  public String unit;

  public ItemUnit() {
    super();
  }

  /**
   * Both codes are compared after trimming, and unit is ignored, so ' A1' equals 'A1 '. Returns
   * false when this object's code or area is null.
   */
  public final boolean equals(Object obj) {
    if(this.examItemCode != null && this.areaCode != null && obj instanceof ItemUnit) {
      return this.examItemCode.trim().equals(((ItemUnit)obj).examItemCode.trim()) && this.areaCode.trim().equals(((ItemUnit)obj).areaCode.trim()) ? true : false;
    }
    return false;
  }

  public final String toString() {
    return "ItemUnitObject{area_code=\'" + this.areaCode + '\'' + ", exam_item_code=\'" + this.examItemCode + '\'' + ", unit=\'" + this.unit + '\'' + '}';
  }
}
