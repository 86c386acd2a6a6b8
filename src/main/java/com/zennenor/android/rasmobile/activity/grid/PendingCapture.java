package com.zennenor.android.rasmobile.activity.grid;

/**
 * A capture waiting for its frame from the renderer.
 */
final class PendingCapture {
	final FrameCaptureTask task;
	final CapturedFrame frame;

	PendingCapture(FrameCaptureTask task, CapturedFrame frame) {
		this.task = task;
		this.frame = frame;
	}
}
