package com.zennenor.android.rasmobile.push;

/**
 * One event message from the push service, as text: the event code, the time in seconds since
 * the epoch, the site, the camera index (may be empty) and the description.
 */
public final class PushMessage {
	public String eventCode;
	public String timestamp;
	public String siteName;
	public String camera;
	public String description;
}
