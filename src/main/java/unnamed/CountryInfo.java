/*
 * Builds a settings country entry from a JSON object. It fills the inherited id and six language
 * names, plus the country-specific group and codes. Each key is copied only when it is present and
 * not JSON null, so a missing key leaves the field at its default. Equality and the text dump
 * build on the SettingObject base.
 */
package unnamed;

import org.json.JSONObject;

public class CountryInfo extends SettingObject {
    /**
     * Package-private codes read from "country_group" and "gwi_code"; countryGroup is printed by
     * toString, while gwiCode is only stored.
     */
    String countryGroup, gwiCode;
    public String countryCode, isoCode;

    public CountryInfo(JSONObject jsonObject) {
        if (!jsonObject.isNull("id")) {
            // optString yields the id as text, so both 12 and "12" in the JSON parse to 12; a
            // non-numeric value such as "abc" throws NumberFormatException out of the constructor.
            this.id = Integer.parseInt(jsonObject.optString("id"));
        }
        if (!jsonObject.isNull("eng")) {
            this.englishName = jsonObject.optString("eng");
        }
        if (!jsonObject.isNull("tcn")) {
            this.traditionalName = jsonObject.optString("tcn");
        }
        if (!jsonObject.isNull("scn")) {
            this.simplifiedName = jsonObject.optString("scn");
        }
        if (!jsonObject.isNull("jpn")) {
            this.japaneseName = jsonObject.optString("jpn");
        }
        if (!jsonObject.isNull("vie")) {
            this.vietnameseName = jsonObject.optString("vie");
        }
        if (!jsonObject.isNull("esp")) {
            this.spanishName = jsonObject.optString("esp");
        }
        if (!jsonObject.isNull("country_group")) {
            this.countryGroup = jsonObject.optString("country_group");
        }
        if (!jsonObject.isNull("country_code")) {
            this.countryCode = jsonObject.optString("country_code");
        }
        if (!jsonObject.isNull("iso_code")) {
            this.isoCode = jsonObject.optString("iso_code");
        }
        if (!jsonObject.isNull("gwi_code")) {
            this.gwiCode = jsonObject.optString("gwi_code");
        }

    }

    /**
     * Two entries match only when the other object is also a CountryInfo and the ids are equal;
     * names and codes are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CountryInfo)) {
            return false;
        }
        return id == ((CountryInfo) o).id;
    }


    /**
     * Prints the names through the base getters plus group and code; isoCode and gwiCode are not
     * included.
     */
    @Override
    public String toString() {
        return "SettingObject{" +
                "id=" + getId() +
                ", eng='" + getEnglishName() + '\'' +
                ", tcn='" + getTraditionalName() + '\'' +
                ", scn='" + getSimplifiedName() + '\'' +
                ", jpn='" + getJapaneseName() + '\'' +
                ", vni='" + getVietnameseName() + '\'' +
                ", vni='" + getSpanishName() + '\'' +
                ", selected=" + selected +
                ", group=" + countryGroup +
                ", code=" + countryCode +
                '}';
    }

}
