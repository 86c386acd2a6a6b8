/*
 * Holder that keeps a final reference to the two-factor activity, which the scanning dialog's
 * helpers reach as dialog.holder.activity.
 */
package com.zennenor.android.rasmobile.activity;

final class TwoFactorHolder
{
	final TwoFactorAuthenticationActivity activity;

	TwoFactorHolder(TwoFactorAuthenticationActivity activity)
	{
		super();
		this.activity = activity;
	}
}
