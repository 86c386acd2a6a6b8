package com.zennenor.android.rasmobile.util;

public final class UiUtils {
	private static volatile boolean busy = false;

	private UiUtils() {
	}

	/**
	 * True while a screen waits for a long job, such as its connection, and takes no other
	 * commands.
	 */
	public static boolean isBusy() {
		return busy;
	}

	public static void setBusy(boolean busy) {
		UiUtils.busy = busy;
	}
}
