package com.zennenor.android.rasmobile.util;

import com.zennenor.android.redx.CharSetType;

import java.util.Locale;

/**
 * The phone's locale and the character set that devices most likely use for it.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Language codes as Locale gives them (ISO 639, lower case); country only tells the two Chinese
     * sets apart. Anything unknown is WESTERN.
     */
    public static CharSetType resolve(String language, String country) {
        String lang = (language == null) ? "" : language.toLowerCase(Locale.ROOT);
        switch (lang) {
            case "ko": return CharSetType.KOREAN;
            case "ja": return CharSetType.JAPANESE;
            case "zh": return ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country))
                    ? CharSetType.TRADITIONAL_CHINESE : CharSetType.SIMPLIFIED_CHINESE;
            case "ru": case "uk": case "bg": return CharSetType.CYRILLIC;
            case "pl": case "cs": case "hu": return CharSetType.CENTRAL_EUROPEAN;
            case "el": return CharSetType.GREEK;
            case "tr": return CharSetType.TURKISH;
            case "he": case "iw": return CharSetType.HEBREW;
            case "ar": return CharSetType.ARABIC;
            case "th": return CharSetType.THAI;
            case "vi": return CharSetType.VIETNAMESE;
            default: return CharSetType.WESTERN;
        }
    }
}
