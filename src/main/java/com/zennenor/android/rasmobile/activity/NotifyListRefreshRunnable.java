/*
 * Runnable that tells the two-factor activity's site adapter that its data changed, reaching it
 * through the scanning dialog's holder; post it to the UI thread, where adapter refreshes belong.
 */
package com.zennenor.android.rasmobile.activity;

final class NotifyListRefreshRunnable implements Runnable
{
	private TwoFactorAuthenticationActivity.ScanningDialog dialog;

	NotifyListRefreshRunnable(TwoFactorAuthenticationActivity.ScanningDialog scanningDialog)
	{
		dialog = scanningDialog;
	}

	public final void run()
	{
		dialog.holder.activity.adapter.notifyDataSetChanged();
	}
}
