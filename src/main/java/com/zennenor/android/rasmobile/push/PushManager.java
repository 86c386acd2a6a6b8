package com.zennenor.android.rasmobile.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the push registration and the messages received from the push service, for the push
 * message screen.
 */
public final class PushManager {
	private static PushManager instance = null;

	private final PushRegistration registration = new PushRegistration();
	private final List<PushMessage> messages = new CopyOnWriteArrayList<>();

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	private PushManager() {
	}

	public final PushRegistration getRegistration() {
		return registration;
	}

	/** The received messages, oldest first. */
	public final List<PushMessage> getMessages() {
		return messages;
	}

	/** Called by the push service for each message it delivers. */
	public final void onMessageReceived(PushMessage message) {
		messages.add(message);
	}
}
