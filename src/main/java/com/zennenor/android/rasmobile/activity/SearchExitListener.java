/*
 * Closes the search screen once, with the closing flag guarding against repeats. It begins the
 * close, stops a playing player and sends a command when the data connection state is 2. It then
 * waits on a new thread.
 */
package com.zennenor.android.rasmobile.activity;

import com.zennenor.android.rasmobile.activity.widget.CloseListener;

final class SearchExitListener implements CloseListener {
	private SearchActivity activity;
			
	SearchExitListener(SearchActivity activity) {				
		this.activity = activity;
	}

	@Override
	public final void onClose() {	
		if(!activity.closing) {
			activity.beginClose();

			if(activity.player.isPlaying()) {
				activity.player.stop();
			}

			if(SearchStatus.getDataConnectionState() == 2) {
				activity.searcher.sendCommand(11213614);										
			}
			new Thread(new SearchWaitRunnable()).start();
		}
	}	
}
