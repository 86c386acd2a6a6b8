/*
 * Keeps one live session object for the app, backed by a native peer made when the object is
 * built. connect stores the listener and a caller's type tag, and the native callbacks forward
 * connect results and drops to that listener until disconnect clears it. Channel changes are not
 * sent to the listener but posted as an app-wide event. The other public methods pass straight to
 * native calls, while frame requests go to the shared renderer.
 */
package com.zennenor.android.rasmobile.redx;

import android.os.Bundle;

import com.zennenor.android.rasmobile.activity.MessageBaseActivity;
import com.zennenor.android.rasmobile.activity.NetworkBaseActivity;
import com.zennenor.android.rasmobile.config.ChannelEvent;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RMotionCommand;
import com.zennenor.android.redx.RNetworkUsage;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * The live session with a site's device: its cameras, their streams and audio. The native part
 * answers connect and select on its own thread through the callbacks below.
 */
@JNIimplement
public final class RedxSession {
	/**
	 * Posted when the device reports which camera a tile shows (extras "TILE" and "CAMERA").
	 */
	public static final int EVENT_CHANNEL_CHANGED = 11216001;

	/**
	 * Built lazily inside getInstance under the class lock, so the app never holds more than one
	 * native session peer.
	 */
	private static RedxSession instance = null;

	/**
	 * Handle returned by create in the constructor; the native part reads it to find its session
	 * object.
	 */
	@JNIimplement
	private long _peer;

	/**
	 * When null, connect and disconnect callbacks are dropped; connect sets it and disconnect
	 * clears it.
	 */
	private NetworkBaseActivity listener = null;

	/**
	 * The caller's tag from connect, passed back in every result so the listener can tell which
	 * request the answer belongs to.
	 */
	private int connectType = 0;

	public static synchronized RedxSession getInstance() {
		if (instance == null) {
			instance = new RedxSession();
		}
		return instance;
	}

	/**
	 * Private, so create runs once, on the first getInstance call.
	 */
	@JNIimplement
	private RedxSession() {
		_peer = create();
	}

	@JNIimplement
	private native long create();

	@JNIimplement
	private native boolean nativeConnect(int addressType, String address, int port, String user, String password);

	@JNIimplement
	private native void nativeDisconnect();

	@JNIimplement
	private native int nativeGetChannelCount();

	@JNIimplement
	private native String nativeGetChannelName(int channel);

	@JNIimplement
	private native boolean nativeIsNvr();

	@JNIimplement
	private native boolean nativeIsAudioSupported();

	@JNIimplement
	private native boolean nativeIsAudioActive();

	@JNIimplement
	private native boolean nativeSetAudio(boolean on);

	/** deviceType: 0 camera, 1 NVR; false when the device is not of that type or audio is off. */
	@JNIimplement
	private native boolean nativeSetListening(int deviceType, boolean on);

	@JNIimplement
	private native boolean nativeSetTalking(int deviceType, boolean on);

	@JNIimplement
	private native boolean nativeSelect(int tile, int camera);

	@JNIimplement
	private native boolean nativeSendMotionCommand(int channel, RMotionCommand command);

	@JNIimplement
	private native boolean nativeGetNetworkUsage(RNetworkUsage usage);

	@JNIimplement
	private native float nativeGetFrameRate();

	@JNIimplement
	private native void nativeSetState(boolean on);

	@JNIimplement
	private native void nativeSetChannelState(int channel, boolean on);

	@JNIimplement
	private native boolean nativeIsActionRestricted();

	@JNIimplement
	private native void nativeResume();

	@JNIimplement
	private native void nativeRefresh();

	@JNIimplement
	private native void nativeStop();

	@JNIimplement
	private native void nativeStopChannel(int channel);

	@JNIimplement
	private native void nativeRefreshChannel(int channel);

	@JNIimplement
	private native void nativeQueueEvent(int tile, int camera);

	/**
	 * Starts connecting; the answer reaches listener.onConnectResult, or onDisconnected with the
	 * reason on failure.
	 * @return false when the connection cannot be started
	 */
	public final boolean connect(DeviceConfig site, NetworkBaseActivity listener, int type) {
		// Set before nativeConnect because its answer may arrive on the native thread before
		// nativeConnect returns.
		this.listener = listener;
		connectType = type;
		return nativeConnect(site.getChannelNumber(), site.getUserName(), site.getVideoPort(),
				site.getModel(), site.getFirmwareVersion());
	}

	/**
	 * Closes the connection; the listener hears nothing more.
	 */
	public final void disconnect() {
		// Cleared before nativeDisconnect, so any drop report raised while closing finds no
		// listener and is ignored.
		listener = null;
		nativeDisconnect();
	}

	@JNIimplement
	private void onConnected(boolean succeeded, int reason, RDisconnectInfo info) {
		// Read once into a local, so the null check and the call use the same listener even if
		// disconnect clears the field in between.
		NetworkBaseActivity target = listener;
		if (target == null) {
			return;
		}
		if (succeeded) {
			target.onConnectResult(connectType, true);
		} else {
			// A failed connect is reported as a drop with its reason; for example, reason 3 gives
			// the login-refused text in DisconnectMessages.getMessage.
			target.onDisconnected(connectType, reason, info);
		}
	}

	@JNIimplement
	private void onDisconnected(int reason, RDisconnectInfo info) {
		NetworkBaseActivity target = listener;
		if (target != null) {
			target.onDisconnected(connectType, reason, info);
		}
	}

	@JNIimplement
	private void onChannelChanged(int tile, int camera) {
		// Posted whether or not a listener is set; for example, tile 2 showing camera 5 posts
		// TILE=2 and CAMERA=5.
		Bundle bundle = new Bundle();
		bundle.putInt("TILE", tile);
		bundle.putInt("CAMERA", camera);
		MessageBaseActivity.postEvent(EVENT_CHANNEL_CHANGED, bundle);
	}

	public final int getChannelCount() {
		return nativeGetChannelCount();
	}

	public final String getChannelName(int channel) {
		return nativeGetChannelName(channel);
	}

	public final boolean isNvr() {
		return nativeIsNvr();
	}

	public final boolean isAudioSupported() {
		return nativeIsAudioSupported();
	}

	public final boolean isAudioActive() {
		return nativeIsAudioActive();
	}

	public final boolean setAudio(boolean on) {
		return nativeSetAudio(on);
	}

	public final boolean setCameraListening(boolean on) {
		// The camera and NVR versions differ only in the device type passed (0 or 1), so calling
		// setCameraListening while connected to an NVR returns false.
		return nativeSetListening(0, on);
	}

	public final boolean setCameraTalking(boolean on) {
		return nativeSetTalking(0, on);
	}

	public final boolean setNvrListening(boolean on) {
		return nativeSetListening(1, on);
	}

	public final boolean setNvrTalking(boolean on) {
		return nativeSetTalking(1, on);
	}

	/**
	 * Asks the device to show camera on tile; onChannelChanged follows.
	 */
	public final boolean select(int tile, int camera) {
		return nativeSelect(tile, camera);
	}

	public final boolean sendMotionCommand(int channel, RMotionCommand command) {
		return nativeSendMotionCommand(channel, command);
	}

	public final boolean getNetworkUsage(RNetworkUsage usage) {
		return nativeGetNetworkUsage(usage);
	}

	public final float getFrameRate() {
		return nativeGetFrameRate();
	}

	public final void setState(boolean on) {
		nativeSetState(on);
	}

	public final void setChannelState(int channel, boolean on) {
		nativeSetChannelState(channel, on);
	}

	public final boolean isActionRestricted() {
		return nativeIsActionRestricted();
	}

	public final void resume() {
		nativeResume();
	}

	public final void refresh() {
		nativeRefresh();
	}

	public final void stop() {
		nativeStop();
	}

	public final void stopChannel(int channel) {
		nativeStopChannel(channel);
	}

	public final void refreshChannel(int channel) {
		nativeRefreshChannel(channel);
	}

	public final void queueEvent(ChannelEvent event) {
		// Only the event's channelIndex and camera are sent, as the tile and camera arguments.
		nativeQueueEvent(event.channelIndex, event.camera);
	}

	/**
	 * The renderer answers through its RRendererListener.
	 */
	public final void requestFrame() {
		// This does not go through the native session; the capture comes back later through the
		// listener, not as a return value.
		RRendererWrapper.getInstance().getRenderer().captureScreen();
	}

	public final void requestChannelFrame(int channel) {
		RRendererWrapper.getInstance().getRenderer().captureCamera(channel);
	}
}
