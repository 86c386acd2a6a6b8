package com.zennenor.android.redx.renderer;

import android.graphics.RectF;
import android.util.Log;

import com.zennenor.android.redx.RFrameRenderInfo;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.annotation.JNIimplement;

@JNIimplement
public class RRenderer {
	private static final String TAG = RRenderer.class.getSimpleName();
	
	@JNIimplement
	private long _peer;							/**< native pointer */
	@JNIimplement
	private RRendererListener _listener = null;
	
	@JNIimplement
	public RRenderer() {
		// _peer holds 0 until create returns a native handle.
		_peer = 0;
		_peer = create();
	}

	@JNIimplement
	private native long create();

	@JNIimplement
	private native void destroy(long peer);

	@JNIimplement
	private native void nativeInitOpenGL(int completed);

	@JNIimplement
	private native void nativeSetScreenRect(RectF rect);

	@JNIimplement
	private native void nativeSetCameraRect(int type, RectF sRect, RectF dRect, RectF cRect);

	@JNIimplement
	private native void nativeSetPiPEnable(boolean enable);

	@JNIimplement
	private native void nativeUpdateCameraImage(RFrameRenderInfo[] frame, boolean synchronous);

	@JNIimplement
	private native void nativeDrawScreen();

	@JNIimplement
	private native void nativeClearScreen();

	@JNIimplement
	private native void nativeCaptureCamera(int cameraIndex);

	@JNIimplement
	private native void nativeCaptureScreen(RSize size, int cameraIndex);

	@JNIimplement
	private native void nativeReset();

	@JNIimplement
	private native void nativeScrollTo(float x, float y);

	@JNIimplement
	private native long nativeInitCameraInfo(int camera);

	public final void reset() {
		nativeReset();
	}
	
	
	/**
	 * @param x
	 * @param y
	 */
	public final void scrollTo(float x, float y) {
		nativeScrollTo(x, y);
	}
	
	/**
	 * @function initOpenGL
	 * 
	 * @param completed mode
	 */
	public final void initOpenGL(int completed) {
		nativeInitOpenGL(completed);
	}
	
	/**
	 * @function setCameraRect
	 * 
	 * @brief Set camera rectangle
	 * @param cameraIndex destination camera id 
	 * @param sourceRect source rectangle
	 * @param destRect destination rectanrle
	 */
	public final void setCameraRect(int cameraIndex, RectF sourceRect, RectF destRect) {
		// The native call takes a fourth rectangle; this wrapper always passes an empty one (0, 0,
		// 0, 0).
		nativeSetCameraRect(cameraIndex, sourceRect, destRect, new RectF(0,0,0,0));
	}
	
	/**
	 * @param rect
	 */
	public final void setScreenRect(RectF rect) {
		nativeSetScreenRect(rect);
	}
	
	/**
	 * @param rendererListener
	 */
	public final void setListener(RRendererListener rendererListener) {
		// Replaces any earlier listener; passing null clears it.
		_listener = rendererListener;
	}
	
	/**
	 * @function setPiPEnable
	 * 
	 * @brief Sets visibility property for Picture in Picture
	 * @param enable visibily of PiP
	 */
	public final void setPiPEnable(boolean enable) {
		nativeSetPiPEnable(enable);
	}
	
	/**
	 * @function updateCameraImage
	 * 
	 * @brief Updates image for destination camera
	 * @param frame information about image for update
	 */	
	public final void updateCameraImage(RFrameRenderInfo[] frame, boolean synchronous) {
		// The frame array and the synchronous flag are passed to the native part unchanged.
		nativeUpdateCameraImage(frame, synchronous);
	}

	/**
	 * @function drawScreen
	 * 
	 * @brief Draws the screen
	 * 
	 */	
	public final void drawScreen() {
		nativeDrawScreen();
	}

	/**
	 * @function captureCamera
	 * 
	 * @brief Captures the camera
	 * @param cameraIndex destination camera rectangle
	 */		
	public final void captureCamera(int cameraIndex) {
		nativeCaptureCamera(cameraIndex);
	}
	
	/**
	 * @function clearScreen
	 * 
	 * @brief Clears screen
	 */	
	public final void clearScreen() {
		nativeClearScreen();
	}

	public final void captureScreen() {
		// Always passes a 0x0 size and camera index 0.
		nativeCaptureScreen(new RSize(0, 0), 0);
	}

	@Override
	protected final void finalize() throws Throwable {
		Log.v(TAG,"finalize");
		try {
			// Destroys whatever handle _peer holds, then clears it. super.finalize runs even if
			// destroy throws.
			destroy(_peer);
			_peer = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}	
}
