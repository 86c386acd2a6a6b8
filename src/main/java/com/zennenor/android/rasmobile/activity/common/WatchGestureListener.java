package com.zennenor.android.rasmobile.activity.common;

/**
 * Swipes on the grid: left shows the next page, right the previous one; audio stops first.
 */
public interface WatchGestureListener {
	void onPrevious();

	void onNext();

	void onAudioStop();
}
