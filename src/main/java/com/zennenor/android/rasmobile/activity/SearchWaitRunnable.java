/*
 * Polls SearchStatus every 10 ms, yielding between checks, until the state is -10 or -100. It then
 * posts event 100160100 with no data.
 */
package com.zennenor.android.rasmobile.activity;

final class SearchWaitRunnable implements Runnable {
	SearchWaitRunnable() {}

	@Override
	public final void run() {
		while(SearchStatus.getState() != -10 && SearchStatus.getState() != -100) {
			try {
				Thread.yield();
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
									
		MessageBaseActivity.postEvent(100160100, null);   				
	}
}
