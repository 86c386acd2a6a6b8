package com.zennenor.android.rasmobile.activity.watch;

/**
 * The grid shown or hidden, and each channel on or off the shown page.
 */
public interface ChannelStateListener {
	void onChannelStateChanged(int channel, boolean b);

	void onStateChanged(boolean b);
}
