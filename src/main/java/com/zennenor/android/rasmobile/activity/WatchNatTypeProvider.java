/*
 * Supplies NAT types to the watch screen from RCore: the overall type, and a local type looked up
 * by the current site's user name.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.redx.core.RCore;

final class WatchNatTypeProvider implements NatTypeProvider
{
    private WatchActivity activity;

    WatchNatTypeProvider(WatchActivity watchActivity)
    {
        activity = watchActivity;
    }

    @Override
    public final int getNatType()
    {
        return RCore.getInstance().getNatType();
    }

    @Override
    public final int getLocalNatType()
    {
        // currentSite must hold a DeviceConfig; the cast throws ClassCastException for any other
        // type.
        return RCore.getInstance().getLocalNatType(((DeviceConfig) activity.currentSite).getUserName());
    }
}
