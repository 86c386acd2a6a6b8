/*
 * Feeds the watch screen's network statistics: received bytes from the session's network usage and
 * the player's frame rate.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.control.NetworkStatsProvider;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.redx.RNetworkUsage;

final class WatchNetworkStatsProvider implements NetworkStatsProvider
{
    private WatchActivity activity;

    /**
     * The same RNetworkUsage is passed to getNetworkUsage on every call; no new one is allocated
     * per call.
     */
    private RNetworkUsage usage;

    private float lastValue;

    WatchNetworkStatsProvider(WatchActivity watchActivity)
    {
        activity = watchActivity;
        lastValue = 0.0F;
        usage = new RNetworkUsage();
    }

    @Override
    public final long getReceivedBytes()
    {
        if( RedxSession.getInstance().getNetworkUsage( usage ) )
        {
            return usage.getBytes();
        }

        // 0 when the session reports no usage.
        return 0L;
    }

    @Override
    public final float getFrameRate()
    {
        float currentFPS = activity.player.getFrameRate();
        // A reading of 0 keeps the last nonzero rate, so readings 25, 0, 0 return 25, 25, 25.
        // Before any nonzero reading, it returns 0.
        if( currentFPS != 0.0F )
        {
            lastValue = currentFPS;
        }
        return lastValue;
    }
}
