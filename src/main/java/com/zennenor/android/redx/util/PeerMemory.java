package com.zennenor.android.redx.util;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class PeerMemory
 * Access to memory held by the native part
 */
@JNIimplement
public final class PeerMemory {
	private PeerMemory() {
	}

	/**
	 * @function allocateByteArray
	 * @return a new array holding a copy of size bytes at peer
	 */
	@JNIimplement
	public static native byte[] allocateByteArray(long peer, int size);
}
