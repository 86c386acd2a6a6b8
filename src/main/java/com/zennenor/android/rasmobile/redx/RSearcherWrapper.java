package com.zennenor.android.rasmobile.redx;

import com.zennenor.android.rasmobile.activity.SearchActivity;
import com.zennenor.android.rasmobile.activity.SearchStatus;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * The search (recorded video) connection to one device, shared by the search screen. The native
 * part answers from its own threads through the @JNIimplement callbacks, which keep the data
 * connection state in SearchStatus and hand each answer to the screen.
 */
@JNIimplement
public class RSearcherWrapper {
	private static RSearcherWrapper instance = null;

	private volatile SearchActivity activity = null;
	private int connectType = 0;

	public static synchronized RSearcherWrapper getInstance() {
		if (instance == null) {
			instance = new RSearcherWrapper();
		}
		return instance;
	}

	private RSearcherWrapper() {
	}

	@JNIimplement
	private native boolean nativeOpen(DeviceConfig site);

	@JNIimplement
	private native long nativeGetFirstRecordTime(int camera);

	@JNIimplement
	private native boolean nativePlay(int camera, long timeMillis);

	@JNIimplement
	private native void nativeSendCommand(int command);

	@JNIimplement
	private native void nativeClose();

	/**
	 * Opens the search connection; the result comes later to listener.onConnectResult(type, ...).
	 */
	public final boolean open(DeviceConfig site, SearchActivity listener, int type) {
		activity = listener;
		connectType = type;
		SearchStatus.setDataConnectionState(1);
		return nativeOpen(site);
	}

	/** The time (ms) of the camera's first recording, 0 when it has none. */
	public final long getFirstRecordTime(int camera) {
		return nativeGetFirstRecordTime(camera);
	}

	/** Starts playing the camera's recording at timeMillis; a refusal or error is called back. */
	public final boolean play(int camera, long timeMillis) {
		return nativePlay(camera, timeMillis);
	}

	public final void sendCommand(int command) {
		nativeSendCommand(command);
	}

	/** Closes the connection; the search state ends (-100). */
	public final void close() {
		nativeClose();
		SearchStatus.setDataConnectionState(0);
		SearchStatus.setState(-100);
	}

	@JNIimplement
	private void onConnected(boolean succeeded) {
		SearchStatus.setDataConnectionState(succeeded ? 2 : 0);
		activity.onConnectResult(connectType, succeeded);
	}

	@JNIimplement
	private void onNotSupported() {
		activity.onSearchNotSupported();
	}

	/** The device closed the data connection. */
	@JNIimplement
	private void onConnectionClosed() {
		SearchStatus.setDataConnectionState(0);
		activity.onSearchClosed();
	}

	@JNIimplement
	private void onError() {
		activity.onSearchError();
	}

	@JNIimplement
	private void onRestart() {
		activity.onSearchRestart();
	}

	/** The device stopped playing and closed the data connection, as the stop command asks. */
	@JNIimplement
	private void onStopped() {
		SearchStatus.setDataConnectionState(0);
		activity.onSearchStopped();
	}
}
