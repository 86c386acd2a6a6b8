package com.zennenor.android.rasmobile;

import com.zennenor.android.rasmobile.data.Site;

/**
 * State shared by the screens.
 */
public final class AppData {
	/** The site being watched. */
	public static Site current = null;

	private AppData() {
	}
}
