/*
 * Refreshes the activity's UI first, then closes the shared RSearcherWrapper instance.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.redx.RSearcherWrapper;

final class SearchStopRunnable implements Runnable {
	private SearchActivity activity;
		
	SearchStopRunnable(SearchActivity activity) {		
		this.activity = activity;
	}

	@Override
	public final void run() {	
		activity.updateUi();
		RSearcherWrapper.getInstance().close();			
	}
}
