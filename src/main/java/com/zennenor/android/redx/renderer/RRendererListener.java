package com.zennenor.android.redx.renderer;

import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @interface RRendererListener
 * Called by the native part, on its own thread, when a requested capture is ready
 */
public interface RRendererListener {
	/**
	 * @param data native memory holding the ARGB_8888 pixels
	 * @param size number of bytes at data
	 * @param frameSize width and height of the frame
	 */
	@JNIimplement
	void onFrameCaptured(long data, int size, RSize frameSize);
}
