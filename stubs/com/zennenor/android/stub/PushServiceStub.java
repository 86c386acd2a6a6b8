// Stand-in for the push service: it registers the app (hands it a token, as the service does
// through AppSettings.setPushToken) and delivers event messages to the app's receiving entry,
// PushManager.onMessageReceived, only at the address the app registered.
package com.zennenor.android.stub;

import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.push.PushManager;
import com.zennenor.android.rasmobile.push.PushMessage;

public final class PushServiceStub {
	private PushServiceStub() {
	}

	public static void register(String token) {
		AppSettings.getInstance().setPushToken(token);
	}

	/** Sends a message to the app registered as token; false when no app is registered there. */
	public static boolean deliver(String token, String eventCode, long seconds, String site, String camera, String description) {
		if (!PushManager.getInstance().getRegistration().getAddress().equals(token)) {
			return false;
		}
		PushMessage message = new PushMessage();
		message.eventCode = eventCode;
		message.timestamp = Long.toString(seconds);
		message.siteName = site;
		message.camera = camera;
		message.description = description;
		PushManager.getInstance().onMessageReceived(message);
		return true;
	}
}
