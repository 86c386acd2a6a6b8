/*
 * Push-to-talk for the watch screen, active only while session audio is active. Pressing switches
 * the device from listening to talking, and releasing switches it back. For a camera, each session
 * call that returns true also updates the video panel's talking or listening indicator. For an NVR
 * the calls are made with no result check and no indicator change, and other device types do
 * nothing.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.control.TalkButtonListener;
import com.zennenor.android.rasmobile.activity.watch.DeviceType;
import com.zennenor.android.rasmobile.redx.RedxSession;

final class WatchTalkButtonListener implements TalkButtonListener
{
	private WatchActivity activity;

	WatchTalkButtonListener( WatchActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onPress()
	{
		if( RedxSession.getInstance().isAudioActive() == false )
		{
			return;
		}

		if( activity.deviceType == DeviceType.Camera )
		{
			// Listening is turned off before talking is turned on; release reverses the order, so
			// talking ends before listening resumes.
			if( RedxSession.getInstance().setCameraListening( false ) )
			{
				activity.videoPanel.setListeningIndicator( false );
			}

			if( RedxSession.getInstance().setCameraTalking( true ) )
			{
				activity.videoPanel.setTalkingIndicator( true );
			}
		}
		else if( activity.deviceType == DeviceType.NVR )
		{
			// NVR results are not checked, so the panel shows no talking or listening indicator
			// for it.
			RedxSession.getInstance().setNvrListening( false );
			RedxSession.getInstance().setNvrTalking( true );
		}
	}

	@Override
	public final void onRelease()
	{
		if( RedxSession.getInstance().isAudioActive() == false )
		{
			return;
		}

		if( activity.deviceType == DeviceType.Camera )
		{
			if( RedxSession.getInstance().setCameraTalking( false ) )
			{
				activity.videoPanel.setTalkingIndicator( false );
			}

			if( RedxSession.getInstance().setCameraListening( true ) )
			{
				activity.videoPanel.setListeningIndicator( true );
			}
		}
		else if( activity.deviceType == DeviceType.NVR )
		{
			RedxSession.getInstance().setNvrTalking( false );
			RedxSession.getInstance().setNvrListening( true );
		}
	}
}
