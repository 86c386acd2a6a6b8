package com.zennenor.android.rasmobile.redx;

import android.content.Context;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.data.ClientInfo;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * Connects to a site's device and registers or verifies this phone for two-factor
 * authentication. The native part answers on its own thread through the callbacks below, which
 * keep the state and forward to the listener.
 */
@JNIimplement
public class TwoFactorAuthenticator {
	/**
	 * @var _peer
	 * pointer to an authenticator object in the native part.
	 */
	@JNIimplement
	private long _peer;

	private TwoFactorAuthListener listener = null;

	private DeviceConfig deviceConfig = null;

	// authenticating lasts from authenticate until the outcome; registering from register until
	// its result.
	private volatile boolean authenticating = false;
	private volatile boolean registering = false;
	private volatile boolean connecting = false;
	private volatile boolean connected = false;

	@JNIimplement
	public TwoFactorAuthenticator() {
		_peer = create();
	}

	@JNIimplement
	private native long create();

	@JNIimplement
	private native void destroy(long peer);

	@JNIimplement
	private native int nativeConnect(long peer, int addressType, String address, int port, String user, String password);

	@JNIimplement
	private native void nativeDisconnect(long peer);

	@JNIimplement
	private native int nativeRegister(long peer, String clientId, String clientModel, String deviceName);

	@JNIimplement
	private native int nativeVerify(long peer, String clientId, String clientModel, String deviceName);

	public final void setListener(TwoFactorAuthListener listener) {
		this.listener = listener;
	}

	public final DeviceConfig getDeviceConfig() {
		return deviceConfig;
	}

	/**
	 * Connects to the device of the site; requestAuthentication follows once connected.
	 * @return negative when the connection cannot be started
	 */
	public final int authenticate(DeviceConfig site) {
		if(connecting || connected || _peer == 0) {
			return -1;
		}
		deviceConfig = site;
		authenticating = true;
		connecting = true;
		int ret = nativeConnect(_peer, site.getChannelNumber(), site.getUserName(), site.getVideoPort(),
				site.getModel(), site.getFirmwareVersion());
		if(ret < 0) {
			authenticating = false;
			connecting = false;
		}
		return ret;
	}

	public final void register(ClientInfo client, String deviceName) {
		registering = true;
		if(nativeRegister(_peer, client.getId(), client.getModel(), deviceName) < 0) {
			registering = false;
		}
	}

	public final void verify(ClientInfo client, String deviceName) {
		nativeVerify(_peer, client.getId(), client.getModel(), deviceName);
	}

	public final boolean isAuthenticating() {
		return authenticating;
	}

	public final boolean isRegistering() {
		return registering;
	}

	public final boolean isConnecting() {
		return connecting;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void disconnect() {
		authenticating = false;
		registering = false;
		connecting = false;
		connected = false;
		nativeDisconnect(_peer);
	}

	public final synchronized void release() {
		if(_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}

	@JNIimplement
	private void onConnected() {
		connecting = false;
		connected = true;
		TwoFactorAuthListener l = listener;
		if(l != null) {
			l.requestAuthentication();
		}
	}

	@JNIimplement
	private void onDisconnected(int reason, RDisconnectInfo attachment) {
		authenticating = false;
		registering = false;
		connecting = false;
		connected = false;
		TwoFactorAuthListener l = listener;
		if(l != null) {
			l.onDisconnected(reason, attachment);
		}
	}

	@JNIimplement
	private void onRegisterResult(int statusCode, int result) {
		registering = false;
		authenticating = false;
		TwoFactorAuthListener l = listener;
		if(l != null) {
			l.onRegisterResult(statusCode, result);
		}
	}

	@JNIimplement
	private void onVerificationResult(int statusCode, int result) {
		authenticating = false;
		TwoFactorAuthListener l = listener;
		if(l != null) {
			l.onVerificationResult(statusCode, result);
		}
	}

	/**
	 * Status 0 is success, 1 already registered, 2 two-factor not supported by the device.
	 */
	public static String getStatusMessage(Context context, int statusCode) {
		switch(statusCode) {
		case 0:
			return context.getString(R.string.RS_TFA_STATUS_SUCCESS);
		case 1:
			return context.getString(R.string.RS_TFA_STATUS_ALREADY_REGISTERED);
		case 2:
			return context.getString(R.string.RS_TFA_STATUS_NOT_SUPPORTED);
		default:
			return context.getString(R.string.RS_TFA_STATUS_FAILED, statusCode);
		}
	}

	/**
	 * Result 1: registered now. Other results add nothing.
	 */
	public static String getRegisterResultMessage(Context context, int result) {
		return (result == 1) ? context.getString(R.string.RS_TFA_REGISTERED) : "";
	}

	/**
	 * Result 0: verified, 1: this phone is not registered, 3: two-factor is off on the device.
	 */
	public static String getVerificationResultMessage(Context context, int result) {
		switch(result) {
		case 0:
			return context.getString(R.string.RS_TFA_VERIFIED);
		case 1:
			return context.getString(R.string.RS_TFA_NOT_REGISTERED);
		case 3:
			return context.getString(R.string.RS_TFA_OFF);
		default:
			return "";
		}
	}
}
