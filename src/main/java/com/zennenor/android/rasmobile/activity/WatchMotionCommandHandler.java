/*
 * Forwards a channel's motion command to the shared RedxSession and returns its boolean result
 * unchanged. It holds no state, so a single instance serves every channel.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.grid.MotionCommandHandler;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.redx.RMotionCommand;

final class WatchMotionCommandHandler implements MotionCommandHandler
{

    public WatchMotionCommandHandler()
    {
    }

    @Override
    public final boolean onMotionCommand(int channelNumber, RMotionCommand motionCmd)
    {
        return RedxSession.getInstance().sendMotionCommand(channelNumber, motionCmd);
    }
}
