/*
 * Background thread that runs one connection attempt of one connect type for a
 * NetworkBaseActivity, then hands over to the next queued attempt. Callers set the connect type
 * and site before start. run waits for MainApp to finish initializing, pauses a second, connects,
 * then polls until another party moves the state off 1 through setState. Non-success states go to
 * the activity's connectHandler. Under the connectThreads lock, the thread removes its entry and
 * then either starts the next thread or reports overall success or failure.
 */
package com.zennenor.android.rasmobile.activity;

import android.os.Bundle;
import android.os.Message;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.data.Site;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.redx.util.DvrnsUtils;

// state: 1 = in progress, 2 = succeeded, 3 = failed, 4 = finished
final class ConnectThread extends Thread {
	private NetworkBaseActivity activity = null;
	private int connectType = 0;
	private Site site = null;
	/**
	 * Volatile because setState is called from other threads while run polls this field.
	 */
	private volatile int state = 0;
	
	public static void reset() {
	}

	ConnectThread(NetworkBaseActivity activity) {
		super();
		this.activity = activity;
	}

	public final void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public final void setSite(Site site) {
		this.site = site;
	}

	public final void setState(int state) {
		this.state = state;
	}

	@Override
	public final void run() {
		int waitInterval = 200;

		state = 1;

		while(!MainApp.isInitialized()) {
			try {
				Thread.sleep(waitInterval);

			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}

		try {
			Thread.sleep(1000);
		} catch(InterruptedException e) {			
		}

		// Other code may have changed the state during the waits; in that case no connection is
		// attempted.
		if(1 == state) {			
			if(site != null) {
				if(DvrnsUtils.isEnabled()) {
					RCore.getInstance().setDvrnsServer(AppSettings.getInstance().getDvrnsAddress(), AppSettings.getInstance().getDvrnsPort());
				}

				if(!activity.connect(site, connectType)) {
					state = 3;				
				}
			} else {
				activity.onDisconnected(connectType, 0, null);
				state = 3;				
			}
		}

		while(state == 1) {
			try {
				Thread.sleep(100);
			} catch(InterruptedException e) {				
			}
		}

		if(2 != state) {
			Message msg = activity.connectHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("CONNECT_TYPE", connectType);			
			bundle.putInt("THREAD_STATE", state);
			bundle.putString("SITE_NAME_ID", site != null ? site.getName() : null);
			msg.setData(bundle);
			activity.connectHandler.sendMessage(msg);
		}

		synchronized(activity.connectThreads) {
			int count = activity.connectThreads.size();
			ConnectThread nextThread = null;

			if(count > 0) {
				activity.connectThreads.remove(connectType);
				count = activity.connectThreads.size();
				if(count > 0) {
					nextThread = activity.connectThreads.get(connectType);
					nextThread.start();
				} else {					
					// With no entries left, the final state chooses between the success and
					// failure callbacks.
					if(2 == state)
						activity.onConnectSucceeded(connectType);					
					else {					
						activity.getDisconnectReason(connectType);					
						activity.onConnectFailed(connectType);
					}
				}
			}
		}

		state = 4;
	}
}
