package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.redx.RScanInfo;

/**
 * Runs scanner.start for one site on its own thread rather than on the caller's.
 */
final class ScanResultThread extends Thread
{
	private TwoFactorAuthenticationActivity.ScanningDialog dialog;

	private RScanInfo info;

	ScanResultThread(TwoFactorAuthenticationActivity.ScanningDialog dialog, RScanInfo info)
	{
		this.dialog = dialog;
		this.info = info;
	}

	public final void run()
	{
		dialog.scanner.start( info );
	}
}
