// Stand-in for the native memory of the library (libredx) behind PeerMemory: blocks the other
// stand-ins put there, read back once by their handle.
package com.zennenor.android.stub;

import com.zennenor.android.redx.util.PeerMemory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Implements(PeerMemory.class)
public class ShadowPeerMemory {
	private static final Map<Long, byte[]> blocks = new HashMap<Long, byte[]>();
	private static long nextPeer = 1;

	/** Puts a block in the native memory; returns its handle. */
	public static synchronized long store(byte[] data) {
		long peer = nextPeer++;
		blocks.put(peer, data);
		return peer;
	}

	@Implementation
	protected static synchronized byte[] allocateByteArray(long peer, int size) {
		return Arrays.copyOf(blocks.remove(peer), size);
	}
}
