package com.zennenor.android.redx.util;

import com.zennenor.android.redx.RQueryResult;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RQuerier
 * Asks the DVRNS server set in RCore about a network object
 */
@JNIimplement
public final class RQuerier {
	private RQuerier() {
	}

	@JNIimplement
	private static native void nativeQuery(RString name, RQueryResult result);

	/**
	 * @function query
	 * @param name name of the network object
	 * @return the result the native part filled in
	 */
	public static RQueryResult query(RString name) {
		RQueryResult result = new RQueryResult();
		nativeQuery(name, result);
		return result;
	}
}
