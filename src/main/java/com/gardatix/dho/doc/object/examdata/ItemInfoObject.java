/*
 * Holds the metadata of one exam item: names for the item and its sub-group in six languages,
 * units and reference ranges in a cu set and an si set split by male and female, a cusi factor and
 * operand, and some display state. An instance is built from a JSON record, rebuilt from a Parcel
 * in the exact field order that writeToParcel writes, or made from just an item code. equals and
 * hashCode look only at item_code, so a code-only instance matches a full one in list lookups. The
 * two display-name getters choose a field by the current locale, and bindUnitType reads a unit
 * from the application object that only the JSON constructor sets.
 */
package com.gardatix.dho.doc.object.examdata;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.HealthyApplication;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.ItemInfoCreator;
import unnamed.ItemUnit;
import unnamed.LocaleUtils;

public class ItemInfoObject implements Parcelable, Serializable {
    private String jaName;
    private String esName;
    /**
     * Set only by the JSON constructor and not written to the Parcel, so instances from the other
     * two constructors hold null here, and bindUnitType depends on it.
     */
    private HealthyApplication healthyApplication;
    private Context mContext;

    private String group_code;
    public String sub_group_code;
    private String sub_group_en_name;
    private String sub_group_sc_name;
    private String sub_group_tc_name;
    private String sub_group_ja_name;
    private String sub_group_vi_name;
    private String sub_group_es_name;

    public String item_code;
    public String item_type;
    private String sc_name;
    private String tc_name;
    private String en_name;
    /**
     * unitTypeTW and unitTypeCN are assigned only from a Parcel in the shown code, so a JSON-built
     * instance leaves them null.
     */
    private String unitTypeTW;
    private String unitTypeCN;
    private String unitUser;
    public String si_uom;
    public String cu_uom;
    public String si_range;
    public String cu_range;
    public String cu_male_up;
    public String cu_male_lo;
    public String cu_female_up;
    public String cu_female_lo;
    public String si_male_up;
    public String si_male_lo;
    public String si_female_up;
    public String si_female_lo;
    public String cusi_factor;
    public String cusi_operand;

    /**
     * Like inputValue below, filled only from a Parcel and carried through writeToParcel
     * unchanged.
     */
    private String descriptionAboveNormal;
    private String descriptionBelowNormal;

    private String inputValue;
    /**
     * Overwritten by bindUnitType when a matching record is found; otherwise keeps its previous
     * value, null for a fresh JSON-built instance.
     */
    public String typeUnit;
    public int typeView = 0;
    public int idTitleSubGroup;
    public int idColorHigh;
    public int positionInGroup = 0;
    private String vi_name;

    /**
     * Reads 37 strings and then 4 ints in the same order writeToParcel writes them, starting with
     * vi_name; a field added or moved in one method must be moved identically in the other, or
     * every later value shifts into the wrong field. healthyApplication and mContext stay null
     * here.
     */
    public ItemInfoObject(Parcel in) {
        vi_name = in.readString();
        group_code = in.readString();
        sub_group_code = in.readString();
        sub_group_en_name = in.readString();
        sub_group_sc_name = in.readString();
        sub_group_tc_name = in.readString();
        sub_group_ja_name = in.readString();
        sub_group_vi_name = in.readString();
        sub_group_es_name = in.readString();
        item_code = in.readString();
        item_type = in.readString();
        sc_name = in.readString();
        tc_name = in.readString();
        en_name = in.readString();
        jaName = in.readString();
        esName = in.readString();
        unitTypeTW = in.readString();
        unitTypeCN = in.readString();
        unitUser = in.readString();
        si_uom = in.readString();
        cu_uom = in.readString();
        si_range = in.readString();
        cu_range = in.readString();
        cu_male_up = in.readString();
        cu_male_lo = in.readString();
        cu_female_up = in.readString();
        cu_female_lo = in.readString();
        si_male_up = in.readString();
        si_male_lo = in.readString();
        si_female_up = in.readString();
        si_female_lo = in.readString();
        cusi_factor = in.readString();
        cusi_operand = in.readString();
        descriptionAboveNormal = in.readString();
        descriptionBelowNormal = in.readString();
        inputValue = in.readString();
        typeUnit = in.readString();
        // The int fields come after all the strings, matching their position in writeToParcel.
        typeView = in.readInt();
        idTitleSubGroup = in.readInt();
        idColorHigh = in.readInt();
        positionInGroup = in.readInt();

    }

    /**
     * Each key is copied only when JSONObject.isNull reports it present and not JSON null; a
     * missing or null key leaves its field null, not empty. For example {"en_name":"Glucose"} sets
     * en_name and leaves sc_name null, so getDisplayName returns null in a Simplified Chinese
     * locale.
     */
    public ItemInfoObject(Context context, JSONObject jsonObject, HealthyApplication healthyApplication) {
        this.healthyApplication = healthyApplication;
        mContext = context;

        if (!jsonObject.isNull("group_code"))
            group_code = jsonObject.optString("group_code", "");

        if (!jsonObject.isNull("sub_group_code"))
            sub_group_code = jsonObject.optString("sub_group_code", "");

        if (!jsonObject.isNull("sub_group_en_name"))
            sub_group_en_name = jsonObject.optString("sub_group_en_name", "");
        if (!jsonObject.isNull("sub_group_sc_name"))
            sub_group_sc_name = jsonObject.optString("sub_group_sc_name", "");
        if (!jsonObject.isNull("sub_group_tc_name"))
            sub_group_tc_name = jsonObject.optString("sub_group_tc_name", "");
        if (!jsonObject.isNull("sub_group_ja_name"))
            sub_group_ja_name = jsonObject.optString("sub_group_ja_name", "");
        if (!jsonObject.isNull("sub_group_vi_name"))
            sub_group_vi_name = jsonObject.optString("sub_group_vi_name", "");

        if (!jsonObject.isNull("sub_group_es_name"))
            sub_group_es_name = jsonObject.optString("sub_group_es_name", "");

        if (!jsonObject.isNull("item_type"))
            item_type = jsonObject.optString("item_type", "");
        if (!jsonObject.isNull("sc_name"))
            sc_name = jsonObject.optString("sc_name", "");
        if (!jsonObject.isNull("tc_name"))
            tc_name = jsonObject.optString("tc_name", "");
        if (!jsonObject.isNull("en_name"))
            en_name = jsonObject.optString("en_name", "");
        if (!jsonObject.isNull("ja_name"))
            jaName = jsonObject.optString("ja_name", "");
        if (!jsonObject.isNull("vi_name"))
            vi_name = jsonObject.optString("vi_name", "");
        if (!jsonObject.isNull("es_name"))
            esName = jsonObject.optString("es_name", "");

        if (!jsonObject.isNull("si_uom"))
            si_uom = jsonObject.optString("si_uom", "");
        if (!jsonObject.isNull("cu_uom"))
            cu_uom = jsonObject.optString("cu_uom", "");
        if (!jsonObject.isNull("si_range"))
            si_range = jsonObject.optString("si_range", "");
        if (!jsonObject.isNull("cu_range"))
            cu_range = jsonObject.optString("cu_range", "");
        if (!jsonObject.isNull("cu_male_up"))
            cu_male_up = jsonObject.optString("cu_male_up", "");
        if (!jsonObject.isNull("cu_male_lo"))
            cu_male_lo = jsonObject.optString("cu_male_lo", "");
        if (!jsonObject.isNull("cu_female_up"))
            cu_female_up = jsonObject.optString("cu_female_up", "");
        if (!jsonObject.isNull("cu_female_lo"))
            cu_female_lo = jsonObject.optString("cu_female_lo", "");
        if (!jsonObject.isNull("si_male_up"))
            si_male_up = jsonObject.optString("si_male_up", "");
        if (!jsonObject.isNull("si_male_lo"))
            si_male_lo = jsonObject.optString("si_male_lo", "");
        if (!jsonObject.isNull("si_female_up"))
            si_female_up = jsonObject.optString("si_female_up", "");
        if (!jsonObject.isNull("si_female_lo"))
            si_female_lo = jsonObject.optString("si_female_lo", "");
        if (!jsonObject.isNull("cusi_factor"))
            cusi_factor = jsonObject.optString("cusi_factor", "");
        if (!jsonObject.isNull("cusi_operand"))
            cusi_operand = jsonObject.optString("cusi_operand", "");

        // Only item_code is trimmed, because equals and hashCode compare it; " GLU " becomes "GLU"
        // and then matches a code-only instance built with "GLU".
        if (!jsonObject.isNull("item_code"))
            item_code = jsonObject.optString("item_code", "").trim();

        // unitUser starts as an empty string rather than null for JSON-built instances.
        unitUser = "";
    }


    /**
     * Every other field stays null, including healthyApplication; since equality uses only
     * item_code, this instance equals any full instance with the same code.
     */
    public ItemInfoObject(String code) {
        this.item_code = code;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vi_name);
        dest.writeString(group_code);
        dest.writeString(sub_group_code);
        dest.writeString(sub_group_en_name);
        dest.writeString(sub_group_sc_name);
        dest.writeString(sub_group_tc_name);
        dest.writeString(sub_group_ja_name);
        dest.writeString(sub_group_vi_name);
        dest.writeString(sub_group_es_name);
        dest.writeString(item_code);
        dest.writeString(item_type);
        dest.writeString(sc_name);
        dest.writeString(tc_name);
        dest.writeString(en_name);
        dest.writeString(jaName);
        dest.writeString(esName);
        dest.writeString(unitTypeTW);
        dest.writeString(unitTypeCN);
        dest.writeString(unitUser);
        dest.writeString(si_uom);
        dest.writeString(cu_uom);
        dest.writeString(si_range);
        dest.writeString(cu_range);
        dest.writeString(cu_male_up);
        dest.writeString(cu_male_lo);
        dest.writeString(cu_female_up);
        dest.writeString(cu_female_lo);
        dest.writeString(si_male_up);
        dest.writeString(si_male_lo);
        dest.writeString(si_female_up);
        dest.writeString(si_female_lo);
        dest.writeString(cusi_factor);
        dest.writeString(cusi_operand);
        dest.writeString(descriptionAboveNormal);
        dest.writeString(descriptionBelowNormal);
        dest.writeString(inputValue);
        dest.writeString(typeUnit);
        dest.writeInt(typeView);
        dest.writeInt(idTitleSubGroup);
        dest.writeInt(idColorHigh);
        dest.writeInt(positionInGroup);

    }

    /**
     * Checks the locale in a fixed order, Simplified Chinese, Traditional Chinese, Japanese,
     * Vietnamese, Spanish, and returns English for any other locale. There is no fallback, so the
     * result is null when the chosen language's key was absent from the JSON.
     */
    public final String getDisplayName() {
        if (LocaleUtils.isSimplifiedChinese()) {
            return sc_name;
        } else if (LocaleUtils.isTraditionalChinese()) {
            return tc_name;
        } else if (LocaleUtils.isJapanese()) {
            return jaName;
        } else if (LocaleUtils.isVietnamese()) {
            return vi_name;
        } else if (LocaleUtils.isSpanish()) {
            return esName;
        } else {
            return en_name;
        }
    }

    /**
     * Uses the same locale order and English default as getDisplayName, applied to the sub-group
     * names.
     */
    public final String getSubGroupDisplayName() {
        if (LocaleUtils.isSimplifiedChinese()) {
            return sub_group_sc_name;
        } else if (LocaleUtils.isTraditionalChinese()) {
            return sub_group_tc_name;
        } else if (LocaleUtils.isJapanese()) {
            return sub_group_ja_name;
        } else if (LocaleUtils.isVietnamese()) {
            return sub_group_vi_name;
        } else if (LocaleUtils.isSpanish()) {
            return sub_group_es_name;
        } else {
            return sub_group_en_name;
        }
    }

    public final int getTypeView() {
        return typeView;
    }

    public final String getItemCode() {
        return item_code;
    }

    public final String getItemType() {
        return item_type;
    }

    public final String getTypeUnit() {
        return typeUnit;
    }

    public final String getCuUom() {
        return cu_uom;
    }

    public final String getCuRange() {
        return cu_range;
    }

    public final String getCuMaleLo() {
        return cu_male_lo;
    }

    public final String getCuMaleUp() {
        return cu_male_up;
    }

    public final String getCuFemaleLo() {
        return cu_female_lo;
    }

    public final String getCuFemaleUp() {
        return cu_female_up;
    }

    public final String getSiUom() {
        return si_uom;
    }

    public final String getSiRange() {
        return si_range;
    }

    public final String getSiMaleLo() {
        return si_male_lo;
    }

    public final String getSiMaleUp() {
        return si_male_up;
    }

    public final String getSiFemaleLo() {
        return si_female_lo;
    }

    public final String getSiFemaleUp() {
        return si_female_up;
    }

    public final String getCusiFactor() {
        return cusi_factor;
    }

    public final String getCusiOperand() {
        return cusi_operand;
    }

    /**
     * Bind a unit for the exam item
     *
     * @param areaCode exam area code
     * @param iUnit    get unit from iUnit instance
     */
    public final void bindUnitType(String areaCode, ItemUnit iUnit) {
        iUnit.examItemCode = item_code;
        iUnit.areaCode = areaCode;
        int index = healthyApplication.notificationRecords.indexOf(iUnit);
        if (index >= 0)
            typeUnit = healthyApplication.notificationRecords.get(index).unit;
    }

    /**
     * Returns false for null, for a non-ItemInfoObject, or when this item_code is null; otherwise
     * the result is string equality of the two codes, so a null code on the other side gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj == null || item_code == null || !(obj instanceof ItemInfoObject))
            return isEqual;

        ItemInfoObject com = (ItemInfoObject) obj;
        isEqual = item_code.equals(com.item_code);
        return isEqual;
    }

    /**
     * Based on item_code alone, matching equals.
     */
    @Override
    public int hashCode() {
        // An instance with a null code hashes to 0.
        return item_code == null ? 0 : item_code.hashCode();
    }

    @Override
    public String toString() {
        // Prints the context and application through their own toString. The labels ja_name and
        // es_name show jaName and esName.
        return "ItemInfoObject{" +
                "vi_name='" + vi_name + '\'' +
                ", healthyApplication=" + healthyApplication +
                ", mContext=" + mContext +
                ", group_code='" + group_code + '\'' +
                ", sub_group_code='" + sub_group_code + '\'' +
                ", sub_group_en_name='" + sub_group_en_name + '\'' +
                ", sub_group_sc_name='" + sub_group_sc_name + '\'' +
                ", sub_group_tc_name='" + sub_group_tc_name + '\'' +
                ", sub_group_ja_name='" + sub_group_ja_name + '\'' +
                ", sub_group_vi_name='" + sub_group_vi_name + '\'' +
                ", sub_group_es_name='" + sub_group_es_name + '\'' +
                ", item_code='" + item_code + '\'' +
                ", item_type='" + item_type + '\'' +
                ", sc_name='" + sc_name + '\'' +
                ", tc_name='" + tc_name + '\'' +
                ", en_name='" + en_name + '\'' +
                ", ja_name='" + jaName + '\'' +
                ", es_name='" + esName + '\'' +
                ", unitTypeTW='" + unitTypeTW + '\'' +
                ", unitTypeCN='" + unitTypeCN + '\'' +
                ", unitUser='" + unitUser + '\'' +
                ", si_uom='" + si_uom + '\'' +
                ", cu_uom='" + cu_uom + '\'' +
                ", si_range='" + si_range + '\'' +
                ", cu_range='" + cu_range + '\'' +
                ", cu_male_up='" + cu_male_up + '\'' +
                ", cu_male_lo='" + cu_male_lo + '\'' +
                ", cu_female_up='" + cu_female_up + '\'' +
                ", cu_female_lo='" + cu_female_lo + '\'' +
                ", si_male_up='" + si_male_up + '\'' +
                ", si_male_lo='" + si_male_lo + '\'' +
                ", si_female_up='" + si_female_up + '\'' +
                ", si_female_lo='" + si_female_lo + '\'' +
                ", cusi_factor='" + cusi_factor + '\'' +
                ", cusi_operand='" + cusi_operand + '\'' +
                ", descriptionAboveNormal='" + descriptionAboveNormal + '\'' +
                ", descriptionBelowNormal='" + descriptionBelowNormal + '\'' +
                ", inputValue='" + inputValue + '\'' +
                ", typeUnit='" + typeUnit + '\'' +
                ", typeView=" + typeView +
                ", idTittleSubGroup=" + idTitleSubGroup +
                ", idColorHight=" + idColorHigh +
                ", postitionInGroup=" + positionInGroup +
                '}';
    }

    /**
     * Android finds the Parcelable factory through this static field, which must be named CREATOR.
     */
    public static final Creator<ItemInfoObject> CREATOR = new ItemInfoCreator();

}
