package com.zennenor.android.redx.scanner;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RScanner
 * Asks a device at an address for its information. The native part answers on its own thread
 * through the callbacks below.
 */
@JNIimplement
public class RScanner {
	/**
	 * @var _peer
	 * pointer to a scanner object in the native part.
	 */
	@JNIimplement
	private long _peer;

	private RScannerListener listener = null;

	private volatile boolean scanning = false;

	@JNIimplement
	public RScanner() {
		_peer = create();
	}

	@JNIimplement
	private native long create();

	@JNIimplement
	private native void destroy(long peer);

	@JNIimplement
	private native void nativeStart(long peer, RScanInfo info);

	@JNIimplement
	private native void nativeStop(long peer);

	public final void setListener(RScannerListener listener) {
		this.listener = listener;
	}

	/**
	 * @function start
	 * Starts scanning the address in info; results come to the listener
	 */
	public final void start(RScanInfo info) {
		scanning = true;
		nativeStart(_peer, info);
	}

	public final void stop() {
		nativeStop(_peer);
		scanning = false;
	}

	public final boolean isScanning() {
		return scanning;
	}

	public final synchronized void release() {
		if(_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}

	@JNIimplement
	private void onDeviceScanned(int result, RDeviceInfo deviceInfo) {
		RScannerListener l = listener;
		if(l != null) {
			l.onDeviceScanned(result, deviceInfo);
		}
	}

	@JNIimplement
	private void onScanFinished(int result, int connectedCount) {
		scanning = false;
		RScannerListener l = listener;
		if(l != null) {
			l.onScanFinished(result, connectedCount);
		}
	}
}
