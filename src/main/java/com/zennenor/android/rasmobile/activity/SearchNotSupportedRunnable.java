/*
 * Shows a connection-failed alert saying the remote host does not support search. The dialog's
 * listener is built from this runnable.
 */
package com.zennenor.android.rasmobile.activity;

import com.hdpro.android.promviewer.R;

final class SearchNotSupportedRunnable implements Runnable {
	final SearchActivity activity;	
	
	SearchNotSupportedRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {	
		activity.showAlertDialog(activity, activity.getString(R.string.RS_CONNECTION_FAILED), 
				activity.getString(R.string.RS_REMOTE_HOST_NOT_SUPPORT_SEARCH), new NotSupportedDialogListener(this));
	}
}
