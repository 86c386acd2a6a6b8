/*
 * Handles taps and reset requests on the two-factor site list. A tap looks the site up by name
 * and, unless the authenticator is already authenticating or registering, shows the progress
 * dialog and starts authentication. A reset request opens a confirmation built by
 * ResetSiteDialogFactory. An unknown name is ignored in both cases.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.common.DialogManager;
import com.zennenor.android.rasmobile.activity.site.SiteItemListener;
import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.redx.core.RCore;

final class TwoFactorSiteListener implements SiteItemListener
{
    final TwoFactorAuthenticationActivity activity;

    TwoFactorSiteListener( TwoFactorAuthenticationActivity twoFactorActivity)
    {
        activity = twoFactorActivity;
    }

    @Override
    public final void onSiteClicked( String name)
    {
        DeviceConfig vmsSite;
        // Taps are dropped while an authentication or a registration is under way, so a second tap
        // cannot start another.
        if( activity.authenticator.isAuthenticating() )
        {
            return;
        }

        if( activity.authenticator.isRegistering() )
        {
            return;
        }

        vmsSite = SiteManager.getInstance().findSite( name );

        if( vmsSite == null )
        {
            return;
        }

        activity.progressDialog.show();

        // Only sites whose channel number is 1 point RCore at the Dvrns address and port stored in
        // AppSettings; any other site keeps whatever server was set earlier.
        if( vmsSite.getChannelNumber() == 1 )
        {
            RCore.getInstance().setDvrnsServer( AppSettings.getInstance().getDvrnsAddress(), AppSettings.getInstance().getDvrnsPort() );
        }

        // A negative return means authentication did not start, so the progress dialog shown above
        // is hidden again; otherwise it stays shown.
        if( activity.authenticator.authenticate( vmsSite ) < 0 )
        {
            activity.progressDialog.hide();
        }
    }

    @Override
    public final void onSiteResetRequested( String name)
    {
        DeviceConfig vmsSite;
        vmsSite = SiteManager.getInstance().findSite( name );

        if( vmsSite == null )
        {
            return;
        }

        DialogManager.getInstance().show( new ResetSiteDialogFactory( this, vmsSite ) );
        return;
    }
}
