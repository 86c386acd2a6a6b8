package com.zennenor.android.rasmobile.redx;

import com.zennenor.android.redx.renderer.RRenderer;

/**
 * The one renderer of the live view.
 */
public final class RRendererWrapper {
	private static RRendererWrapper instance = null;

	private final RRenderer renderer = new RRenderer();

	private boolean overlayVisible = true;

	public static synchronized RRendererWrapper getInstance() {
		if (instance == null) {
			instance = new RRendererWrapper();
		}
		return instance;
	}

	private RRendererWrapper() {
	}

	public RRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Redraws the screen when the marks over the video are switched.
	 */
	public void setOverlayVisible(boolean visible) {
		if (overlayVisible != visible) {
			overlayVisible = visible;
			renderer.drawScreen();
		}
	}
}
