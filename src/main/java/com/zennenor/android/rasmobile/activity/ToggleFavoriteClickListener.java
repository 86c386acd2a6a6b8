/*
 * Click handler that adds AppData.current to the favorites if FavoriteManager does not already
 * hold it. A click on a site that is already a favorite changes nothing, and this handler never
 * removes one.
 */
package com.zennenor.android.rasmobile.activity;

import android.view.View;

import com.zennenor.android.rasmobile.AppData;
import com.zennenor.android.rasmobile.activity.favorite.FavoriteManager;

final class ToggleFavoriteClickListener implements View.OnClickListener
{
	public ToggleFavoriteClickListener()
	{
	}

	public final void onClick(View view)
	{
		if( FavoriteManager.getInstance().contains( AppData.current ) == false )
		{
			FavoriteManager.getInstance().add( AppData.current );
		}
	}
}
