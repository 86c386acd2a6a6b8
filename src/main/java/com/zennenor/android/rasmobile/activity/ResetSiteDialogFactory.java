/*
 * Builds the alert dialog that asks the user to confirm resetting one site. It keeps the
 * TwoFactorSiteListener, used for its activity, and the DeviceConfig to reset. Both fields are
 * package-visible because ResetSiteConfirmListener reads them when OK is pressed. Cancel only
 * dismisses, through ConfirmDismissListener. TwoFactorSiteListener creates this factory and hands
 * it to DialogManager.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.common.DialogFactory;
import com.zennenor.android.rasmobile.config.DeviceConfig;

final class ResetSiteDialogFactory implements DialogFactory
{
	final TwoFactorSiteListener siteListener;

	final DeviceConfig site;

	ResetSiteDialogFactory(TwoFactorSiteListener siteListener, DeviceConfig site)
	{
		this.siteListener = siteListener;
		this.site = site;
	}

	@Override
	public final Dialog createDialog()
	{
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder( this.siteListener.activity );
		builder.setIcon( android.R.drawable.ic_dialog_alert );
		builder.setTitle( this.siteListener.activity.getString( R.string.RS_RESET_SITE_CONFIRM ) );
		builder.setMessage( this.siteListener.activity.getString( R.string.RS_RESET_SITE_CONFIRM_MESSAGE ) );
		builder.setPositiveButton( this.siteListener.activity.getString( R.string.RS_OK ), new ResetSiteConfirmListener( this ) );
		builder.setNegativeButton( this.siteListener.activity.getString( R.string.RS_CANCEL ), new ConfirmDismissListener() );
		return builder.create();
	}
}
