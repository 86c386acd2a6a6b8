/*
 * View click handler that dismisses the given AlertDialog and then runs the site list activity's
 * back behaviour. The dismiss comes first, so the dialog is closed before back handling can finish
 * the activity.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.AlertDialog;
import android.view.View;

final class SiteListDialogClickListener implements View.OnClickListener
{
	private SiteListActivity activity;
	private AlertDialog dialog;

	SiteListDialogClickListener(SiteListActivity siteListActivity, AlertDialog dialog)
	{
		activity = siteListActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		activity.onBackPressed();
	}
}
