// Stand-in for the native renderer of the library (libredx) behind RRenderer: a capture of a
// camera or of the screen gives, from the renderer's thread, a plain frame of the connected
// device's camera size through the stand-in's native memory.
package com.zennenor.android.stub;

import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.renderer.RRenderer;
import com.zennenor.android.redx.renderer.RRendererListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@Implements(RRenderer.class)
public class ShadowRRenderer {
	/** The table's cameras stream at this size; the screen is rendered at it too. */
	public static final int FRAME_WIDTH = 640;
	public static final int FRAME_HEIGHT = 360;

	@RealObject
	private RRenderer real;

	@Implementation
	protected long create() {
		return 1;
	}

	@Implementation
	protected void nativeCaptureCamera(int cameraIndex) {
		if (cameraIndex >= 0 && cameraIndex < ShadowRedxSession.cameraCount()) {
			capture();
		}
	}

	@Implementation
	protected void nativeCaptureScreen(RSize size, int cameraIndex) {
		if (ShadowRedxSession.cameraCount() > 0) {
			capture();
		}
	}

	private void capture() {
		final RRendererListener listener = ReflectionHelpers.getField(real, "_listener");
		if (listener == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// opaque white, ARGB_8888 pixels as the native part hands them over
				byte[] pixels = new byte[FRAME_WIDTH * FRAME_HEIGHT * 4];
				Arrays.fill(pixels, (byte) 0xFF);
				ShadowRedxSession.sent += pixels.length;
				listener.onFrameCaptured(ShadowPeerMemory.store(pixels), pixels.length, new RSize(FRAME_WIDTH, FRAME_HEIGHT));
			}
		}).start();
	}
}
