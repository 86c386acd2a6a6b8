/*
 * Maps watch-screen gestures onto the activity. Previous and next page through showPrevious and
 * showNext. The audio-stop gesture sends action 11213112 to the menu controller, but only while
 * the session has audio active.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.common.WatchGestureListener;
import com.zennenor.android.rasmobile.redx.RedxSession;

final class WatchActionListener implements WatchGestureListener
{
	private WatchActivity activity;

	WatchActionListener( WatchActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onPrevious()
	{
		this.activity.showPrevious();
	}

	@Override
	public final void onNext()
	{
		this.activity.showNext();
	}

	@Override
	public final void onAudioStop()
	{
		if( RedxSession.getInstance().isAudioActive() == false )
		{
			return;
		}

		// 11213112 is the same action id that the Audio row of the long-press menu sends.
		this.activity.menuController.performAction( 11213112 );
	}
}
