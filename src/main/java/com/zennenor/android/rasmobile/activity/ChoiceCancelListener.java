/*
 * Dialog button handler whose only effect is to dismiss the dialog it is attached to.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnClickListener
{
	ChoiceCancelListener()
	{
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
