/*
 * OK-button handler of the reset-site confirmation. It sets the chosen site's register command
 * back to the Register step and saves all sites through SiteManager. It then reloads the
 * activity's list sorted by name and refreshes it before dismissing the dialog.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.config.SortKey;
import com.zennenor.android.rasmobile.redx.TwoFactorStep;

import java.util.ArrayList;

final class ResetSiteConfirmListener implements DialogInterface.OnClickListener
{
	private ResetSiteDialogFactory factory;

	ResetSiteConfirmListener(ResetSiteDialogFactory factory)
	{
		this.factory = factory;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		factory.site.setRegisterCommand( TwoFactorStep.Register.value() );
		SiteManager.getInstance().save( factory.siteListener.activity );
		ArrayList<DeviceConfig> list = new ArrayList<DeviceConfig>();
		// addAll copies the sites into a fresh ArrayList, so the adapter is handed a new list
		// instead of the collection that getSites returned.
		list.addAll( SiteManager.getInstance().getSites( SortKey.NAME, true ) );
		factory.siteListener.activity.adapter.setItems( list );
		factory.siteListener.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
