/*
 * Applies a channel selection in the watch screen. An invalid channel falls back to 0. If the
 * result differs from the value given at construction and audio is active on a non-NVR device,
 * action 11213112 is sent to the menu controller before the channel is marked selected. Cancel
 * does nothing.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.common.ChannelSelectListener;
import com.zennenor.android.rasmobile.activity.watch.DeviceType;
import com.zennenor.android.rasmobile.redx.RedxSession;

final class WatchSelectionListener implements ChannelSelectListener
{
	private WatchActivity activity;

	private int initialValue;

	WatchSelectionListener(WatchActivity watchActivity, int initialValue)
	{
		activity = watchActivity;
		this.initialValue = initialValue;
	}

	@Override
	public final void onChannelSelected(int selection)
	{
		if( activity.videoPanel.isValidChannel( selection ) == false )
		{
			selection = 0;
		}

		// The comparison uses the replaced value: with initialValue 0, an invalid 7 becomes 0 and
		// sends no audio action.
		if( initialValue != selection )
		{
			if(RedxSession.getInstance().isAudioActive())
			{
				if(activity.deviceType != DeviceType.NVR)
				{
					activity.menuController.performAction( 11213112 );
				}
			}
		}
		activity.videoPanel.setChannelSelected( selection, true );
	}

	@Override
	public final void onCancel()
	{
		return;
	}
}
