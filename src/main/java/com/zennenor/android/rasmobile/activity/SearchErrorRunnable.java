/*
 * Sets the search status to -10, then stops playback, passing whether the player's play mode
 * equals 1.
 */
package com.zennenor.android.rasmobile.activity;

final class SearchErrorRunnable implements Runnable {
	private SearchActivity activity;				
		
	SearchErrorRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setSearchStatus(-10);					
		activity.stopPlayback(activity.player.getPlayMode() == 1);			
	}
}
