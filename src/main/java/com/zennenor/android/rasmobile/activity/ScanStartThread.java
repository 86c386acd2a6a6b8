/*
 * Worker thread that stops the scanning dialog's scanner and then starts it with the next site's
 * scan info. Stopping first ends the previous scan before the new one begins.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.redx.RScanInfo;

final class ScanStartThread extends Thread
{
	private ScanQueueAdvanceRunnable queueRunnable;
	private RScanInfo info;

	ScanStartThread(ScanQueueAdvanceRunnable queueRunnable, RScanInfo info)
	{
		this.queueRunnable = queueRunnable;
		this.info = info;
	}

	public final void run()
	{
		queueRunnable.dialog.scanner.stop();
		queueRunnable.dialog.scanner.start( info );
	}
}
