/*
 * Maps the device's default locale to language tests, a locale code and a comma separator.
 * Spanish, Japanese and English are matched on the language, while both Chinese variants and
 * Vietnamese are matched on the country.
 */
package unnamed;

import java.util.Locale;

public final class LocaleUtils {
	private static final String	JAPANESE_LANG				= (Locale.JAPANESE
																	.getLanguage())
																	.toLowerCase();
	private static final String	KOREAN_LANG					= (Locale.KOREAN
																	.getLanguage())
																	.toLowerCase();
	private static final String	CHINESE_LANG				= (Locale.CHINESE
																	.getLanguage())
																	.toLowerCase();
	public static String getCommaSeparator() {
		String separator = ", ";
		if (isSimplifiedChinese() || isTraditionalChinese()) {
			// When the country is CN or TW, the separator is a full-width comma followed by a
			// space.
			separator = "， ";
		}
		return separator;
	}

	public static String getLocaleCode() {
		String localCode = "en";
		// The checks run in order, so Spanish wins first. For example, zh_TW gives "zh-TW", and a
		// locale that matches none, such as fr_FR, gives "en".
		if (isSpanish()) {
			localCode = "es";
		} else if (isSimplifiedChinese()) {
			localCode = "zh-CN";
		} else if (isTraditionalChinese()) {
			localCode = "zh-TW";
		} else if (isJapanese()) {
			localCode = "ja";
		} else if (isVietnamese()) {
			localCode = "vi";
		} else {
			localCode = "en";
		}
		return localCode;
	}

	public static boolean isSpanish() {
		return Locale.getDefault().getLanguage().equals("es");
	}

	public static boolean isTraditionalChinese() {
		return Locale.getDefault().getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry());
	}

	public static boolean isSimplifiedChinese() {
		return Locale.getDefault().getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry());
	}

	public static boolean isJapanese() {
		return Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage());
	}

	public static boolean isVietnamese() {
		return Locale.getDefault().getCountry().equals("vi")
				|| Locale.getDefault().getCountry().equals("VN")
				|| Locale.getDefault().getCountry().equals("vie")
				|| Locale.getDefault().getCountry().equals("VIE");
	}

	public static boolean isEnglish() {
		return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
	}

	public static boolean isEnglishVietnameseOrSpanish() {
		return isEnglish() || isVietnamese() || isSpanish();
	}

	public static boolean isOtherLanguage() {
		// This is true for any locale that is not English, Vietnamese or Spanish, for example
		// Japanese or Chinese.
		return !isEnglishVietnameseOrSpanish();
	}
}
