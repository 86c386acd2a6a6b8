package com.zennenor.android.rasmobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.data.Site;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.rasmobile.util.DisconnectMessages;
import com.zennenor.android.redx.RDisconnectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that connect to a site. Each connection runs in a ConnectThread, queued by
 * its type (the thread's index in connectThreads); the session's answer sets the thread's state.
 */
public abstract class NetworkBaseActivity extends MessageBaseActivity {
	final List<ConnectThread> connectThreads = new ArrayList<ConnectThread>();

	ConnectHandler connectHandler = null;

	/**
	 * Button of the connection dialogs: closes the screen.
	 */
	final DialogInterface.OnClickListener disconnectListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	};

	private DisconnectHandler disconnectHandler = null;

	private final SparseIntArray disconnectReasons = new SparseIntArray();

	private final SparseArray<RDisconnectInfo> disconnectInfos = new SparseArray<RDisconnectInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectHandler = new ConnectHandler(this, this);
		disconnectHandler = new DisconnectHandler(this);
	}

	/**
	 * Queues a connection; the first one starts at once, each further one when the one before ends.
	 */
	protected final void connectSite(Site site, int type) {
		ConnectThread thread = new ConnectThread(this);
		thread.setConnectType(type);
		thread.setSite(site);
		synchronized (connectThreads) {
			connectThreads.add(thread);
			if (connectThreads.size() == 1) {
				thread.start();
			}
		}
	}

	/**
	 * Runs on the connect thread. False when the connection cannot start.
	 */
	protected boolean connect(Site site, int type) {
		return RedxSession.getInstance().connect((DeviceConfig) site, this, type);
	}

	/**
	 * The session's answer to connect: state 2 for success, 3 for failure.
	 */
	public void onConnectResult(int type, boolean succeeded) {
		synchronized (connectThreads) {
			if (type < connectThreads.size()) {
				connectThreads.get(type).setState(succeeded ? 2 : 3);
			}
		}
	}

	/**
	 * While the connection is still being made this fails it; afterwards the DisconnectHandler
	 * closes the screen (reason 1) or shows why.
	 */
	public void onDisconnected(int type, int reason, RDisconnectInfo info) {
		boolean connecting;
		synchronized (connectThreads) {
			disconnectReasons.put(type, reason);
			disconnectInfos.put(type, info);
			connecting = type < connectThreads.size();
		}

		if (connecting) {
			onConnectResult(type, false);
		} else {
			Message msg = disconnectHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("DISCONNECTED_REASON", reason);
			bundle.putParcelable("DISCONNECTED_INFO_ATTACHMENT", info);
			msg.setData(bundle);
			disconnectHandler.sendMessage(msg);
		}
	}

	protected void onConnectSucceeded(int type) {
	}

	protected void onConnectFailed(int type) {
	}

	protected boolean handleConnectFailure(int type) {
		return false;
	}

	final int getDisconnectReason(int type) {
		synchronized (connectThreads) {
			return disconnectReasons.get(type);
		}
	}

	final RDisconnectInfo getDisconnectInfo(int type) {
		synchronized (connectThreads) {
			return disconnectInfos.get(type);
		}
	}

	final void showDisconnectDialog(Context context, String title, int reason, RDisconnectInfo info, DialogInterface.OnClickListener listener) {
		showAlertDialog(context, title, DisconnectMessages.getMessage(reason, info), listener);
	}
}
