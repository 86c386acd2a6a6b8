package com.zennenor.android.rasmobile.activity.common;

/**
 * The tile chosen on the grid, or cancel.
 */
public interface ChannelSelectListener {
	void onChannelSelected(int selection);

	void onCancel();
}
