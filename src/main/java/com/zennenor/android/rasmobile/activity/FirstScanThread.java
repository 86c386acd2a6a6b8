package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.redx.RScanInfo;

/**
 * Runs scanner.start for the first site on its own thread rather than on the caller's.
 */
final class FirstScanThread extends Thread
{
	private TwoFactorAuthenticationActivity.ScanningDialog dialog;

	private RScanInfo info;

	FirstScanThread(TwoFactorAuthenticationActivity.ScanningDialog dialog, RScanInfo info)
	{
		this.dialog = dialog;
		this.info = info;
	}

	public final void run()
	{
		dialog.scanner.start( info );
	}
}
