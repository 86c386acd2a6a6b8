package com.zennenor.android.rasmobile.activity.control;

/**
 * Press and release of the talk control.
 */
public interface TalkButtonListener {
	void onPress();

	void onRelease();
}
