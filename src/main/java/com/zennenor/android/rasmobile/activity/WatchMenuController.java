package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.redx.RedxSession;

/**
 * Runs the long-press menu's audio and layout actions and says which of them the device allows.
 */
final class WatchMenuController {
	private final WatchActivity activity;

	WatchMenuController(WatchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 11213112 turns audio on or off; 11213210 to 11213213 show the 1x1 to 4x4 grid at the
	 * selected channel's page.
	 */
	final void performAction(int actionId) {
		if (actionId == 11213112) {
			RedxSession.getInstance().setAudio(!RedxSession.getInstance().isAudioActive());
		} else if (actionId >= 11213210 && actionId <= 11213213) {
			activity.videoPanel.applyGridLayout(activity.channelCount, false, actionId - 11213209,
					activity.videoPanel.getFirstSelected());
		}
	}

	/**
	 * 1x1 always; a larger grid only when the channels do not fit the next smaller one.
	 */
	final boolean[] getAvailableLayouts() {
		boolean[] layouts = new boolean[4];
		for (int i = 0; i < layouts.length; i++) {
			layouts[i] = (i == 0) || activity.channelCount > GridUtils.getChannelsPerPage(i);
		}
		return layouts;
	}

	final boolean isAudioSupported() {
		return RedxSession.getInstance().isAudioSupported();
	}
}
