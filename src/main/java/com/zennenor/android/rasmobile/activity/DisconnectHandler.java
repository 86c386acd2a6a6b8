/*
 * Handler that reads a disconnect reason and an optional RDisconnectInfo from the message bundle.
 * Reason 1 finishes the activity. Any other reason shows the connection-failed dialog with that
 * reason and info, closed through the activity's disconnectListener.
 */
package com.zennenor.android.rasmobile.activity;

import android.os.Handler;
import android.os.Message;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.redx.RDisconnectInfo;

final class DisconnectHandler extends Handler {
	private NetworkBaseActivity activity = null;
	
	DisconnectHandler(NetworkBaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int reason = msg.getData().getInt("DISCONNECTED_REASON");
		RDisconnectInfo disconnectInfo = (RDisconnectInfo)msg.getData().getParcelable("DISCONNECTED_INFO_ATTACHMENT");
		  
		if (reason == 1) {
			activity.finish();
		   } else {
			   activity.showDisconnectDialog(activity, activity.getString(R.string.RS_CONNECTION_FAILED), 
			    reason, disconnectInfo, activity.disconnectListener);
		   }
	}
}
