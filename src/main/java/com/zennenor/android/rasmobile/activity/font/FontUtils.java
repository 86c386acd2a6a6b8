package com.zennenor.android.rasmobile.activity.font;

import android.graphics.Typeface;

public final class FontUtils {
	private FontUtils() {
	}

	/** The typeface for a style (Typeface.NORMAL, BOLD...); 0 is the default typeface. */
	public static Typeface getTypeface(int style) {
		return Typeface.defaultFromStyle(style);
	}
}
