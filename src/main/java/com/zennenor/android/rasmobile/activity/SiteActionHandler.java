/*
 * Builds extras holding the site's name and one ActionDispatchListener over them and this handler,
 * then shows a list dialog titled with the site's name. The tapped row index picks the ActionType
 * constant with that index, which is passed to the listener.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.action.ActionListener;
import com.zennenor.android.rasmobile.activity.action.ActionType;
import com.zennenor.android.rasmobile.data.Site;

/**
 * Offers the actions of one site (Watch, Search, Call) and hands the choice, with the site's name
 * in the extras, to ActionDispatchListener.
 */
final class SiteActionHandler
{
    /**
     * Package-visible; ActionDispatchListener receives this handler.
     */
    final Activity activity;

    private final Site site;

    SiteActionHandler(Activity activity, Site site)
    {
        this.activity = activity;
        this.site = site;
    }

    final void show()
    {
        Bundle extras = new Bundle();
        extras.putString("SITE_NAME", site.getName());
        // One listener per dialog, final so the click callback below can use it.
        final ActionListener listener = new ActionDispatchListener(this, extras);

        // Listed in the order of ActionType.
        String[] labels = {activity.getString(R.string.RS_WATCH), activity.getString(R.string.RS_SEARCH),
                activity.getString(R.string.RS_CALL)};

        new AlertDialog.Builder(activity)
                .setTitle(site.getName())
                .setItems(labels, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The row index is the constant's index, e.g. row 1 gives
                        // ActionType.values()[1]; this needs the labels and the constants in the
                        // same order.
                        listener.onAction(ActionType.values()[which]);
                    }
                })
                .show();
    }
}
