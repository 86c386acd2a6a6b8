package com.zennenor.android.rasmobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the time of day of a moment (ms), in GMT like the dates shown beside it.
 */
public final class TimeFormatter {
	private static TimeFormatter instance = null;

	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public static synchronized TimeFormatter getInstance() {
		if (instance == null) {
			instance = new TimeFormatter();
		}
		return instance;
	}

	private TimeFormatter() {
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public final synchronized String formatTime(long millis) {
		return format.format(new Date(millis));
	}
}
