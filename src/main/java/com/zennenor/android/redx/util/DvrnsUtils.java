package com.zennenor.android.redx.util;

/**
 * @class DvrnsUtils
 * DVRNS (DVR name server) support of this build of the library
 */
public final class DvrnsUtils {
	private DvrnsUtils() {
	}

	/**
	 * This build of the library resolves DVRNS names, so the server must be set before connecting.
	 */
	public static boolean isEnabled() {
		return true;
	}
}
