package com.zennenor.android.rasmobile.activity;

final class SearchErrorRunnable implements Runnable {
	private SearchActivity activity;				
		
	SearchErrorRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// -10 is one of the states SearchWaitRunnable stops waiting on.
		activity.setSearchStatus(-10);					
		SearchActivity.access$600(activity, activity.player.getPlayMode() == 1);			
	}
}
