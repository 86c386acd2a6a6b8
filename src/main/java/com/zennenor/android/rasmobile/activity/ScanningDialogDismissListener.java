/*
 * Cleans up when the scanning dialog closes. It detaches and releases the scanner, saves all sites
 * through SiteManager, and reloads the two-factor activity's list into a fresh ArrayList sorted by
 * name.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.config.SortKey;

import java.util.ArrayList;

final class ScanningDialogDismissListener implements DialogInterface.OnDismissListener
{
	private TwoFactorAuthenticationActivity.ScanningDialog dialog;

	ScanningDialogDismissListener(TwoFactorAuthenticationActivity.ScanningDialog scanningDialog)
	{
		dialog = scanningDialog;
	}

	public final void onDismiss(DialogInterface dialog1)
	{
		dialog.scanner.setListener( null );
		dialog.scanner.release();
		// The dialog's own context is used for saving, since this listener holds no activity
		// reference of its own.
		SiteManager.getInstance().save( dialog.getContext() );
		ArrayList<DeviceConfig> list = new ArrayList<DeviceConfig>();
		list.addAll( SiteManager.getInstance().getSites( SortKey.NAME, true ) );
		dialog.holder.activity.adapter.setItems( list );
		dialog.holder.activity.adapter.notifyDataSetChanged();
	}
}
