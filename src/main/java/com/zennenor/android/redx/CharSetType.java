package com.zennenor.android.redx;

/**
 * @class CharSetType
 * Character sets the native part can decode device text with. The index is what the native part
 * takes, the code page is what the settings keep.
 */
public enum CharSetType {
	WESTERN(1252),
	CENTRAL_EUROPEAN(1250),
	CYRILLIC(1251),
	GREEK(1253),
	TURKISH(1254),
	HEBREW(1255),
	ARABIC(1256),
	BALTIC(1257),
	VIETNAMESE(1258),
	THAI(874),
	JAPANESE(932),
	SIMPLIFIED_CHINESE(936),
	KOREAN(949),
	TRADITIONAL_CHINESE(950);

	private final int codePage;

	CharSetType(int codePage) {
		this.codePage = codePage;
	}

	public final int toIndex() {
		return ordinal();
	}

	public final int toCodePage() {
		return codePage;
	}

	/** An unknown code page gives WESTERN. */
	public static CharSetType fromCodePage(int codePage) {
		for (CharSetType type : values()) {
			if (type.codePage == codePage) {
				return type;
			}
		}
		return WESTERN;
	}
}
