/*
 * Sets the activity's search status to -200 and shows a short toast saying the search connection
 * was closed.
 */
package com.zennenor.android.rasmobile.activity;

import android.widget.Toast;

import com.hdpro.android.promviewer.R;

final class SearchClosedRunnable implements Runnable {
	private SearchActivity activity;
		
	SearchClosedRunnable(SearchActivity activity) {		
		this.activity = activity;
	}
		
	@Override
	public final void run() {
		activity.setSearchStatus(-200);
		Toast.makeText(activity, activity.getString(R.string.RS_SEARCH_CONNECTION_CLOSED), Toast.LENGTH_SHORT).show();
	}
}
