package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RSize
 * Width and height of an image, filled in by the native part
 */
@JNIimplement
public class RSize {
	@JNIimplement
	private int _width;

	@JNIimplement
	private int _height;

	@JNIimplement
	public RSize() {
		this(0, 0);
	}

	public RSize(int width, int height) {
		_width = width;
		_height = height;
	}

	public final int getWidth() {
		return _width;
	}

	public final int getHeight() {
		return _height;
	}

	public final void set(RSize size) {
		_width = size._width;
		_height = size._height;
	}
}
