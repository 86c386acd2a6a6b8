package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.widget.TitleBarLayout;

/**
 * Base of the app's screens. Any thread can post an event id with a Bundle; it reaches the screen
 * that registered the id on the main thread, as handleEvent. A screen may also give a title bar,
 * which is shown above its content.
 */
public abstract class MessageBaseActivity extends Activity {
	private static final SparseArray<MessageBaseActivity> receivers = new SparseArray<MessageBaseActivity>();

	/**
	 * Events nobody registered are dropped.
	 */
	public static void postEvent(final int id, final Bundle bundle) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MessageBaseActivity receiver;
				synchronized (receivers) {
					receiver = receivers.get(id);
				}
				if (receiver != null) {
					receiver.handleEvent(id, bundle);
				}
			}
		});
	}

	protected final void registerEvent(int id) {
		synchronized (receivers) {
			receivers.put(id, this);
		}
	}

	/**
	 * Leaves the id alone when another screen has registered it since.
	 */
	protected final void unregisterEvent(int id) {
		synchronized (receivers) {
			if (receivers.get(id) == this) {
				receivers.remove(id);
			}
		}
	}

	public void handleEvent(int id, Bundle bundle) {
	}

	protected void registerEvents() {
	}

	protected void unregisterEvents() {
	}

	protected int getTitleIconRes() {
		return 0;
	}

	protected ViewGroup createTitleBar() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEvents();
	}

	@Override
	protected void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	public void setContentView(View view) {
		ViewGroup titleBar = createTitleBar();
		if (titleBar == null) {
			super.setContentView(view);
			return;
		}

		if (titleBar instanceof TitleBarLayout && getTitleIconRes() != 0) {
			((TitleBarLayout) titleBar).setIcon(getTitleIconRes());
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.setContentView(root);
	}

	public void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.RS_OK), listener)
				.show();
	}
}
