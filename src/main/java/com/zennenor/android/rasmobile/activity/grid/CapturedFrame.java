package com.zennenor.android.rasmobile.activity.grid;

import android.graphics.Bitmap;

import com.zennenor.android.redx.RSize;

/**
 * One frame to save: the size to write it at, its pixels, and the camera and time it names.
 */
final class CapturedFrame {
	final RSize size = new RSize();
	Bitmap bitmap = null;
	final String cameraName;
	final String time;

	CapturedFrame(String cameraName, String time) {
		this.cameraName = cameraName;
		this.time = time;
	}
}
