/*
 * When a channel is picked, tells the shared RedxSession to show it in the slot returned by the
 * video panel's getFirstSelected().
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.common.ChannelPickListener;
import com.zennenor.android.rasmobile.redx.RedxSession;

final class WatchChannelListener implements ChannelPickListener
{
    private WatchActivity activity;

    WatchChannelListener(WatchActivity watchActivity)
    {
        activity = watchActivity;
    }

    @Override
    public final void onChannelPicked(int channel)
    {
        RedxSession.getInstance().select(activity.videoPanel.getFirstSelected(), channel);
    }
}
