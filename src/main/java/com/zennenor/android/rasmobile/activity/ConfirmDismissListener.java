/*
 * Cancel-button handler for the reset-site confirmation; it dismisses the dialog and leaves every
 * site unchanged.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener
{
	ConfirmDismissListener()
	{
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
