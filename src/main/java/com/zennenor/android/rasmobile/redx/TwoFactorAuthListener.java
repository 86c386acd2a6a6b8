package com.zennenor.android.rasmobile.redx;

import com.zennenor.android.redx.RDisconnectInfo;

/**
 * Receives the outcome of TwoFactorAuthenticator's requests, on the authenticator's thread.
 */
public interface TwoFactorAuthListener {
	/** The device is connected; the listener now registers or verifies. */
	void requestAuthentication();

	void onRegisterResult(int statusCode, int result);

	void onVerificationResult(int statusCode, int result);

	void onDisconnected(int reason, RDisconnectInfo attachment);
}
