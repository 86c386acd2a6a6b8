package com.zennenor.android.rasmobile.activity.control;

/**
 * What the control bar's network line shows.
 */
public interface NetworkStatsProvider {
	long getReceivedBytes();

	float getFrameRate();
}
