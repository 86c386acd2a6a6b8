/*
 * Handler that receives the result messages ConnectThread posts, reading CONNECT_TYPE and
 * THREAD_STATE from the message bundle. States 1 and 2 do nothing. For state 3 the activity gets
 * the first chance to handle the failure, and the connection-failed dialog appears only when
 * handleConnectFailure returns false.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hdpro.android.promviewer.R;

final class ConnectHandler extends Handler {
	private NetworkBaseActivity activity = null;
	private Context context;
	
	ConnectHandler(NetworkBaseActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int connectType = msg.getData().getInt("CONNECT_TYPE");
		switch(msg.getData().getInt("THREAD_STATE"))
		{
		case 1:
		{
			break;
		}
		case 2:
		{
			break;
		}
		case 3:
			
			synchronized(activity.connectThreads)
			{
				activity.connectThreads.size();
			}
			
			if(!activity.handleConnectFailure(connectType)) {
				activity.showDisconnectDialog(context, activity.getString(R.string.RS_CONNECTION_FAILED), 
						activity.getDisconnectReason(connectType),
						activity.getDisconnectInfo(connectType), activity.disconnectListener);					
			}
		}
	}
}
