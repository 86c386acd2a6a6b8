/*
 * Builds the long-press menu for the watch screen and shows it through DialogManager. Each label
 * added gets its row position as key in a TreeMap of row to action id, which
 * LayoutChoiceClickListener later reads to route the tap. The rows are display mode and capture
 * (live mode only), one per available layout (only with more than one channel), and audio (when
 * supported). The long press is consumed only when at least one row exists.
 */
package com.zennenor.android.rasmobile.activity;

import android.view.View;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.activity.common.DialogManager;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.rasmobile.util.UiUtils;

import java.util.ArrayList;
import java.util.TreeMap;

final class WatchLongClickListener implements View.OnLongClickListener
{
	final WatchActivity activity;

	WatchLongClickListener( WatchActivity activity )
	{
		this.activity = activity;
	}

	public final boolean onLongClick(View view)
	{
		// While the UI is busy, false leaves the long press unconsumed and no menu appears.
		if( UiUtils.isBusy() )
		{
			return false;
		}

		ArrayList<String> items;
		TreeMap<Integer, Integer> actions;
		String[] choices;
		int count;

		items = new ArrayList<String>();
		actions = new TreeMap<Integer, Integer>();
		if( this.activity.isPlaybackMode() == false )
		{
			// The display-mode row is left out when the session restricts actions.
			if( RedxSession.getInstance().isActionRestricted() == false)
			{
				items.add( GridUtils.getDisplayModeLabel() );
				// The key is the new row's position, items.size() - 1 taken right after add, so
				// the rows are keyed 0, 1, 2 in the order they are added.
				actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 1000 ) );
			}

			if( this.activity.captureEnabled )
			{
				items.add( this.activity.getString( R.string.RS_CAPTURE ) );
				actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 1010 ) );
			}
		}

		if( this.activity.channelCount > 1 )
		{
			boolean[] layoutArray = this.activity.menuController.getAvailableLayouts();
			for( int i = 0; i < layoutArray.length; i++ )
			{
				if( layoutArray[i] != false )
				{
					// Indexes 0 to 3 pick 1x1, 2x2, 3x3 and 4x4, with ids 11213210 to 11213213.
					// For example, if only indexes 1 and 3 are true, two rows are added, 2x2 and
					// 4x4.
					switch( i )
					{
						case 0 :
							items.add( this.activity.getString( R.string.RS_LAYOUT_1X1 ) );
							actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 11213210 ) );
							break;

						case 1 :
							items.add( this.activity.getString( R.string.RS_LAYOUT_2X2 ) );
							actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 11213211 ) );
							break;

						case 2 :
							items.add( this.activity.getString( R.string.RS_LAYOUT_3X3 ) );
							actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 11213212 ) );
							break;

						case 3 :
							items.add( this.activity.getString( R.string.RS_LAYOUT_4X4 ) );
							actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 11213213 ) );
							break;

						default :
							items.add( this.activity.getString( R.string.RS_LAYOUT_1X1 ) );
							// Any further index gets a 1x1 label with id 0, which the row handler
							// ignores.
							actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 0 ) );
							break;
					}
				}
			}
		}

		if( this.activity.menuController.isAudioSupported() )
		{
			items.add( this.activity.getString( R.string.RS_AUDIO ) );
			actions.put( Integer.valueOf( items.size() - 1 ), Integer.valueOf( 11213112 ) );
		}

		count = items.size();
		if( count != 0 )
		{
			choices = items.toArray( new String[count] );
			// count goes in as the checked index; with 3 rows it is 3, one past the last row
			// position 2.
			DialogManager.getInstance().show( new LayoutChoiceDialogFactory( this, choices, count, actions ) );
			return true;
		}
		else
		{
			return false;
		}
	}
}
