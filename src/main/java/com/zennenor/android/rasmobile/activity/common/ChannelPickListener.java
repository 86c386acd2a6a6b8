package com.zennenor.android.rasmobile.activity.common;

/**
 * The camera chosen for the selected tile.
 */
public interface ChannelPickListener {
	void onChannelPicked(int channel);
}
