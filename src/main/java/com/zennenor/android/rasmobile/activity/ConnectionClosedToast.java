/*
 * Runnable that shows a short toast saying the watch connection closed, with the given
 * WatchActivity as context; post it to the UI thread, since Toast.makeText needs a thread with a
 * Looper.
 */
package com.zennenor.android.rasmobile.activity;

import android.widget.Toast;

import com.hdpro.android.promviewer.R;

final class ConnectionClosedToast implements Runnable
{
	private WatchActivity activity;

	ConnectionClosedToast( WatchActivity activity )
	{
		this.activity = activity;
	}

	public final void run()
	{
		Toast.makeText( activity, activity.getString( R.string.RS_WATCH_CONNECTION_CLOSED ), Toast.LENGTH_SHORT ).show();
	}
}
