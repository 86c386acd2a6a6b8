package com.zennenor.android.rasmobile.activity.watch;

/**
 * The grid shown or hidden, and each channel on or off the shown page.
 */
public interface ChannelStateListener {
	void onChannelStateChanged(int channel, boolean on);

	void onStateChanged(boolean on);
}
