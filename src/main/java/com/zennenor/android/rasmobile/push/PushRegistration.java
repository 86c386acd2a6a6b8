package com.zennenor.android.rasmobile.push;

/**
 * This app's registration with the push service: the token is the address messages are sent to.
 */
public final class PushRegistration {
	private String token = "";

	public final synchronized String getAddress() {
		return token;
	}

	public final synchronized void setToken(String token) {
		this.token = token == null ? "" : token;
	}
}
