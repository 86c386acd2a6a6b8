/*
 * Forwards the watch screen's channel and overall state changes to RedxSession. Each kind has its
 * own activity flag: channelStateEnabled for a single channel and stateEnabled for the whole. When
 * a flag is off, the change is dropped rather than queued.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.watch.ChannelStateListener;
import com.zennenor.android.rasmobile.redx.RedxSession;

final class WatchStateListener implements ChannelStateListener
{
    private WatchActivity activity;

    WatchStateListener(WatchActivity watchActivity)
    {
        activity = watchActivity;
    }

    @Override
    public final void onChannelStateChanged(int channel, boolean on)
    {
        if(activity.channelStateEnabled)
        {
            RedxSession.getInstance().setChannelState(channel, on);
        }
    }

    @Override
    public final void onStateChanged(boolean on)
    {
        if(activity.stateEnabled == true)
        {
            RedxSession.getInstance().setState(on);
        }
    }
}
