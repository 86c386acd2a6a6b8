package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

/**
 * The button of the "search not supported" alert: it closes the search screen.
 */
final class NotSupportedDialogListener implements DialogInterface.OnClickListener {
	private final SearchNotSupportedRunnable runnable;

	NotSupportedDialogListener(SearchNotSupportedRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		runnable.activity.finish();
	}
}
