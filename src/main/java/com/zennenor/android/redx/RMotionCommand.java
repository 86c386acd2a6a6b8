package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RMotionCommand
 * A move of the camera view, read by the native part
 */
@JNIimplement
public class RMotionCommand {
	/**
	 * @var _dx, _dy
	 * distance of the drag in pixels
	 */
	@JNIimplement
	private float _dx;

	@JNIimplement
	private float _dy;

	public RMotionCommand(float dx, float dy) {
		_dx = dx;
		_dy = dy;
	}
}
