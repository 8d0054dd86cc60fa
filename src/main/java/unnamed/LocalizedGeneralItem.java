/*
 * Holds one selectable option with a code, a selected flag and one text per language.
 * getLocalizedText picks the text for the current locale through LocaleUtils. Only the exact code
 * "NULL" starts out selected.
 */
package unnamed;

import android.text.TextUtils;

public class LocalizedGeneralItem {
    public LocalizedGeneralItem(String code, String eng, String tcn, String scn, String jpn, String vni, String es) {
        this.code = code;
        this.eng = eng;
        this.tcn = tcn;
        this.scn = scn;
        this.jpn = jpn;
        this.vni = vni;
        this.es = es;
        // The match is case-sensitive, so "null" or "Null" start unselected. The code must not be
        // null, or equals throws.
        if (code.equals("NULL")) {
            this.selected = true;
        } else {
            this.selected = false;
        }
    }

    // Text in the current locale, falling back to English when no translation is set.
    public final String getLocalizedText() {
        // Locales are checked in the order Spanish, Simplified Chinese, Traditional Chinese,
        // Japanese, Vietnamese, and the first match wins. For example, a Japanese locale with jpn
        // empty returns eng.
        if (LocaleUtils.isSpanish()) {
            if (TextUtils.isEmpty(this.es)) {
                return this.eng;
            }
            return this.es;
        } else if (LocaleUtils.isSimplifiedChinese()) {
            if (TextUtils.isEmpty(this.scn)) {
                return this.eng;
            }
            return this.scn;
        } else if (LocaleUtils.isTraditionalChinese()) {
            if (TextUtils.isEmpty(this.tcn)) {
                return this.eng;
            }
            return this.tcn;
        } else if (LocaleUtils.isJapanese()) {
            if (TextUtils.isEmpty(this.jpn)) {
                return this.eng;
            }
            return this.jpn;
        } else if (!LocaleUtils.isVietnamese()) {
            return this.eng;
        } else {
            if (TextUtils.isEmpty(this.vni)) {
                return this.eng;
            }
            return this.vni;
        }
    }

    @Override
    public String toString() {
        return "GeneralObject{code='" + this.code + "', eng='" + this.eng + "', tcn='" + this.tcn + "', scn='" + this.scn + "', jpn='" + this.jpn + "', vni='" + this.vni + "', es='" + this.es + "', selected=" + this.selected + '}';
    }

    /**
     * This flag is public and mutable, so callers can toggle it after construction.
     */
    public boolean selected = false;
    public String code;
    private String eng;
    private String tcn;
    private String scn;
    private String jpn;
    private String vni;
    private String es;
}
