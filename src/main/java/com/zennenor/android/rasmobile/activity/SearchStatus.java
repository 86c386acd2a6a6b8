package com.zennenor.android.rasmobile.activity;

/**
 * The state of the search screen and of its data connection, read by threads that wait on them.
 * State: 0 connecting, 1 playing, -10 error, -100 ended, -200 connection closed by the device.
 * Data connection: 0 none, 1 connecting, 2 connected.
 */
public final class SearchStatus {
	private static volatile int state = 0;
	private static volatile int dataConnectionState = 0;

	private SearchStatus() {
	}

	public static int getState() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}

	public static int getDataConnectionState() {
		return dataConnectionState;
	}

	public static void setDataConnectionState(int value) {
		dataConnectionState = value;
	}
}
