/*
 * Leaves the watch screen. It starts SiteListActivity only if that activity is not already active,
 * so the user always has the site list to return to. It then sets exit code 1 and finishes the
 * watch activity.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Intent;

import com.zennenor.android.rasmobile.activity.control.ExitListener;

final class WatchExitListener implements ExitListener
{
    private WatchActivity activity;

    WatchExitListener(WatchActivity watchActivity)
    {
        activity = watchActivity;
    }

    @Override
    public final void onExit()
    {
        if(!SiteListActivity.isActive())
        {
            Intent intent = new Intent(activity, SiteListActivity.class);
            activity.startActivity(intent);
        }
        activity.setExitCode(1);
        activity.finish();
    }
}
