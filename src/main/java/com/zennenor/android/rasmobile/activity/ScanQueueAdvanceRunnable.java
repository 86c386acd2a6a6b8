/*
 * Advances the scanning dialog to its next site. It drops the head of the shared sites list, shows
 * the next site's name with its position, and starts a scan for that site on a ScanStartThread.
 * When no site remains, it dismisses the dialog instead.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.redx.RScanInfo;

final class ScanQueueAdvanceRunnable implements Runnable
{
	final TwoFactorAuthenticationActivity.ScanningDialog dialog;

	ScanQueueAdvanceRunnable(TwoFactorAuthenticationActivity.ScanningDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void run()
	{
		DeviceConfig site = null;
		int index = 0;
		// The lock on sites is held only while the list is read and shortened; the dialog update
		// and the scan start happen after it is released.
		synchronized( dialog.sites )
		{
			if( dialog.sites.isEmpty() == false )
			{
				dialog.sites.remove( 0 );
			}

			if( dialog.sites.isEmpty() == false )
			{
				site = dialog.sites.get( 0 );
				// Positions count from 1. With siteCount 5 and 3 sites left after the removal,
				// index is 5 - 3 + 1 = 3, shown as "(3/5)".
				index = dialog.siteCount - dialog.sites.size() + 1;
			}
		}

		// A null site means the list emptied, so the scan run ends with the dialog's dismissal.
		if( site == null )
		{
			dialog.dismiss();
			return;
		}

		dialog.setMessage( String.format( "%s (%d/%d)", site.getName(), index, dialog.siteCount ) );

		RScanInfo info = new RScanInfo();

		info.set( site.getChannelNumber(), site.getUserName(), site.getVideoPort() );

		// The scanner is stopped and restarted on its own thread rather than on this one.
		Thread scanStartThread = new ScanStartThread( this, info );
		scanStartThread.start();
	}
}
