package com.zennenor.android.rasmobile.activity.grid;

/**
 * The end of a capture: whether the file was written, and its path.
 */
public interface CaptureCallback {
	void onCaptureFinished(boolean success, String path);
}
