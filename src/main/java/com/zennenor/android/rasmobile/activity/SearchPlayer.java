package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.redx.RSearcherWrapper;

/**
 * Plays one camera's recording through the searcher. Play mode: 0 stopped, 1 playing.
 */
final class SearchPlayer {
	private final RSearcherWrapper searcher;
	private int playMode = 0;
	private int camera = 0;
	private long time = 0;

	SearchPlayer(RSearcherWrapper searcher) {
		this.searcher = searcher;
	}

	final void play(int camera, long time) {
		this.camera = camera;
		this.time = time;
		playMode = searcher.play(camera, time) ? 1 : 0;
	}

	final void stop() {
		playMode = 0;
	}

	final boolean isPlaying() {
		return playMode != 0;
	}

	final int getPlayMode() {
		return playMode;
	}

	final int getCamera() {
		return camera;
	}

	/** Where the play started, in ms. */
	final long getTime() {
		return time;
	}
}
