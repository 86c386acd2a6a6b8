/*
 * Switches the activity to search mode 2, restarts playback, then refreshes the UI.
 */
package com.zennenor.android.rasmobile.activity;

final class SearchRestartRunnable implements Runnable {	
	private SearchActivity activity;
		
	SearchRestartRunnable(SearchActivity activity) {				
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setSearchMode(2);

		activity.restartPlayback();				

		activity.updateUi();
	}
}
