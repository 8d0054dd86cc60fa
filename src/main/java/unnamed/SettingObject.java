/*
 * Base class for selectable setting choices that carry an id, a value, a selected flag and names
 * in six languages. Equality uses the id alone, and natural ordering uses the English name.
 * getLocalizedName picks the name for the current locale through LocaleUtils and falls back to
 * English. CountryInfo extends this class and fills the names from JSON.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A class which presents setting information with names in several languages.
 */
public class SettingObject implements Serializable, Comparable {
    public String value;
    public boolean selected = false;
    protected int id;
    protected String englishName, traditionalName, simplifiedName, japaneseName, vietnameseName, spanishName;

    /**
     * Compares only the English names. A null englishName on this object throws
     * NullPointerException, and an argument that is not a SettingObject fails the cast.
     */
    @Override
    public int compareTo(Object another) {
        SettingObject country = (SettingObject) another;
        return this.englishName.compareTo(country.englishName);
    }

    /**
     * Used by subclasses such as CountryInfo; it leaves the names null and the id at 0.
     */
    protected SettingObject() {
        this.selected = false;
    }

    /**
     * The byte argument is never read and serves only to pick this overload; the id becomes -9999
     * and the names stay null.
     */
    public SettingObject(byte marker) {
        this.id = -9999;
    }

    /**
     * Puts the same name in every language, so getLocalizedName returns it under any locale;
     * selected stays false.
     */
    public SettingObject(int id, String name, String value) {
        this.id = id;
        this.englishName = name;
        this.traditionalName = name;
        this.simplifiedName = name;
        this.japaneseName = name;
        this.vietnameseName = name;
        this.spanishName = name;
        this.value = value;
    }

    /**
     * The only constructor that marks the object as selected.
     */
    public SettingObject(int id, String englishName, String traditionalName, String simplifiedName,
                         String japaneseName, String vietnameseName, String spanishName) {
        this.id = id;
        this.englishName = englishName;
        this.traditionalName = traditionalName;
        this.simplifiedName = simplifiedName;
        this.japaneseName = japaneseName;
        this.vietnameseName = vietnameseName;
        this.spanishName = spanishName;
        this.selected = true;
    }

    public final String getSpanishName() {
        return spanishName;
    }

    public final String getJapaneseName() {
        return this.japaneseName;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getEnglishName() {
        return this.englishName;
    }

    public final String getTraditionalName() {
        return this.traditionalName;

    }

    public final String getSimplifiedName() {
        return this.simplifiedName;
    }

    public final String getVietnameseName() {
        return this.vietnameseName;
    }

    /**
     * Tests Spanish, simplified Chinese, traditional Chinese, Japanese and Vietnamese in that
     * order, and the first locale check that passes decides. A null or empty name for that
     * language falls back to englishName. For example, a Japanese locale with japaneseName ""
     * returns englishName.
     */
    public final String getLocalizedName() {
        if (LocaleUtils.isSpanish()) {
            if (TextUtils.isEmpty(spanishName)) {
                return englishName;
            } else {
                return spanishName;
            }

        } else if (LocaleUtils.isSimplifiedChinese()) {
            if (TextUtils.isEmpty(simplifiedName)) {
                return englishName;
            } else {
                return simplifiedName;
            }
        } else if (LocaleUtils.isTraditionalChinese()) {
            if (TextUtils.isEmpty(traditionalName)) {
                return englishName;
            } else {
                return traditionalName;
            }
        } else if (LocaleUtils.isJapanese()) {
            if (TextUtils.isEmpty(japaneseName)) {
                return englishName;
            } else {
                return japaneseName;
            }
        } else if (LocaleUtils.isVietnamese()) {
            if (TextUtils.isEmpty(vietnameseName)) {
                return englishName;
            } else {
                return vietnameseName;
            }
        } else {
            return englishName;
        }
    }

    @Override
    public String toString() {
        return "SettingObject{" +
                "id=" + id +
                ", eng='" + englishName + '\'' +
                ", tcn='" + traditionalName + '\'' +
                ", scn='" + simplifiedName + '\'' +
                ", jpn='" + japaneseName + '\'' +
                ", vni='" + vietnameseName + '\'' +
                ", es='" + spanishName + '\'' +
                ", value='" + value + '\'' +
                ", selected=" + selected +
                '}';
    }

    /**
     * The id alone decides equality, so objects with different names but the same id compare as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SettingObject) {
            return id == ((SettingObject) o).id;
        }
        return false;
    }

    /**
     * Removes every "\n" from the traditional, simplified, English, Japanese and Spanish names. A
     * null name among these five throws NullPointerException.
     */
    public final void removeNewlines() {
        if (this.traditionalName.indexOf("\n") >= 0) {
            this.traditionalName = this.traditionalName.replace("\n", "");
        }
        if (this.simplifiedName.indexOf("\n") >= 0) {
            this.simplifiedName = this.simplifiedName.replace("\n", "");
        }
        if (this.englishName.indexOf("\n") >= 0) {
            this.englishName = this.englishName.replace("\n", "");
        }
        if (this.japaneseName.indexOf("\n") >= 0) {
            this.japaneseName = this.japaneseName.replace("\n", "");
        }
        if (this.spanishName.indexOf("\n") >= 0) {
            this.spanishName = this.spanishName.replace("\n", "");
        }
    }
}
