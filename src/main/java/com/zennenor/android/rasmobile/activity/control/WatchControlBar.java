/*
 * Builds a row of four equal-width buttons above a text line and hands each button to the listener
 * it was given. The status line refreshes by posting the bar itself as a Runnable. start draws the
 * line at once, and each run schedules the next one a second later. onDetachedFromWindow removes
 * the pending run, so the loop ends when the bar leaves the window.
 */
package com.zennenor.android.rasmobile.activity.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.NatTypeProvider;

/**
 * The controls under the live view: exit, talk (held down while talking), camera choice and
 * favourite, and a line with the network use and NAT type, refreshed every second once started.
 */
public final class WatchControlBar extends LinearLayout implements Runnable {
	/**
	 * Milliseconds between status refreshes.
	 */
	private static final long UPDATE_INTERVAL = 1000;

	private final NetworkStatsProvider statsProvider;
	private final NatTypeProvider natTypeProvider;
	private final TextView statusView;

	public WatchControlBar(Context context, final ExitListener exitListener, final TalkButtonListener talkListener,
			NetworkStatsProvider statsProvider, NatTypeProvider natTypeProvider,
			View.OnClickListener favoriteListener, View.OnClickListener cameraListener) {
		super(context);
		this.statsProvider = statsProvider;
		this.natTypeProvider = natTypeProvider;
		setOrientation(VERTICAL);

		LinearLayout buttons = new LinearLayout(context);
		addButton(buttons, R.string.RS_WATCH_EXIT).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				exitListener.onExit();
			}
		});
		addButton(buttons, R.string.RS_WATCH_TALK).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false leaves the touch to the button too, so it still shows as
				// pressed. ACTION_CANCEL counts as a release, so talking stops when the gesture is
				// taken away.
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN) {
					talkListener.onPress();
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					talkListener.onRelease();
				}
				return false;
			}
		});
		addButton(buttons, R.string.RS_WATCH_CAMERA).setOnClickListener(cameraListener);
		addButton(buttons, R.string.RS_WATCH_FAVORITE).setOnClickListener(favoriteListener);
		addView(buttons);

		statusView = new TextView(context);
		addView(statusView);
	}

	private static Button addButton(LinearLayout parent, int textId) {
		Button button = new Button(parent.getContext());
		button.setText(textId);
		// Width 0 with weight 1 splits the row evenly among the buttons.
		parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		return button;
	}

	/**
	 * Shows the line now and then every second while the bar is on the screen.
	 */
	public void start() {
		// Removing any pending run first stops a second call to start from running two refresh
		// loops.
		removeCallbacks(this);
		run();
	}

	@Override
	public void run() {
		Context context = getContext();
		// Both providers are called on every refresh, on the UI thread that runs the posted
		// callbacks.
		statusView.setText(context.getString(R.string.RS_WATCH_NETWORK, statsProvider.getReceivedBytes(), statsProvider.getFrameRate())
				+ "\n" + context.getString(R.string.RS_WATCH_NAT, natTypeProvider.getNatType(), natTypeProvider.getLocalNatType()));
		postDelayed(this, UPDATE_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
