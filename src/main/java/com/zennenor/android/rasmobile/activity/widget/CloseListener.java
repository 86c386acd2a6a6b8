package com.zennenor.android.rasmobile.activity.widget;

/**
 * Told when the user asks a screen to close (its close control or the back key).
 */
public interface CloseListener {
	void onClose();
}
