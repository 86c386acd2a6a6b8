/*
 * Reads the site name, camera and start time from the intent, builds four status lines and a close
 * button, sets state 0 and queues connection type 0 to the named site. The connection is opened by
 * the searcher instead of the session, and success starts playback on the UI thread. Searcher
 * callbacks come from other threads and are moved to the UI thread as runnables. Closing runs
 * through SearchExitListener from the button or Back; event 100160100 finishes the screen and
 * onDestroy closes the searcher. SearchStatus holds the state shared with those threads.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.data.Site;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.TimeFormatter;

import java.util.Date;
import java.util.TimeZone;

/**
 * Plays a site's recorded video: from the first recording of camera 0, or from the camera and time
 * the push message screen passes ("CAMERA", "TIME" in ms). Search mode: 1 from the first
 * recording, 2 from a time.
 */
public class SearchActivity extends NetworkBaseActivity {
	/**
	 * The player gets this same searcher, so playing and closing act on one searcher.
	 */
	final RSearcherWrapper searcher = RSearcherWrapper.getInstance();
	final SearchPlayer player = new SearchPlayer(searcher);
	/**
	 * Volatile so a change made on one thread is seen on the others.
	 */
	volatile boolean closing = false;

	private final SearchExitListener exitListener = new SearchExitListener(this);
	private String siteName;
	private int camera;
	private long time;
	private int searchMode = 0;

	TextView siteView, modeView, statusView, timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		siteName = intent.getStringExtra("SITE_NAME");
		camera = intent.getIntExtra("CAMERA", 0);
		// A missing time gives 0, which later selects mode 1, playing from the first recording.
		time = intent.getLongExtra("TIME", 0);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		siteView = new TextView(this);
		modeView = new TextView(this);
		statusView = new TextView(this);
		timeView = new TextView(this);
		Button closeButton = new Button(this);
		closeButton.setText(R.string.RS_SEARCH_CLOSE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitListener.onClose();
			}
		});
		layout.addView(siteView);
		layout.addView(modeView);
		layout.addView(statusView);
		layout.addView(timeView);
		layout.addView(closeButton);
		setContentView(layout);

		setSearchStatus(0);
		// Type 0 is the index in connectThreads; with an empty queue the connection starts at
		// once.
		connectSite(SiteManager.getInstance().findSite(siteName), 0);
	}

	@Override
	protected void registerEvents() {
		// Called by the base onCreate and undone by unregisterEvents in onDestroy.
		registerEvent(100160100);
	}

	@Override
	protected void unregisterEvents() {
		unregisterEvent(100160100);
	}

	/** 100160100: the search state has ended after the close control. */
	@Override
	public void handleEvent(int id, Bundle bundle) {
		if (id == 100160100) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish at once; it takes the same close path as the close button.
		exitListener.onClose();
	}

	@Override
	protected void onDestroy() {
		searcher.close();
		super.onDestroy();
	}

	@Override
	protected boolean connect(Site site, int type) {
		return searcher.open((DeviceConfig) site, this, type);
	}

	@Override
	protected void onConnectSucceeded(int type) {
		// Called from the connect flow, possibly off the UI thread, and startPlayback touches
		// views, so it is posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startPlayback();
			}
		});
	}

	private void startPlayback() {
		// Example: TIME 5000 gives mode 2 and plays camera from 5000 ms; TIME 0 gives mode 1 and
		// plays from getFirstRecordTime(camera).
		setSearchMode(time > 0 ? 2 : 1);
		player.play(camera, time > 0 ? time : searcher.getFirstRecordTime(camera));
		setSearchStatus(1);
	}

	/** After an error: stops the player if it was playing. */
	void stopPlayback(boolean playing) {
		if (playing) {
			player.stop();
		}
		updateUi();
	}

	/** The device restarted its search: play again where the player started. */
	void restartPlayback() {
		// Plays again from the stored camera and start time, not from the last shown position.
		player.play(player.getCamera(), player.getTime());
	}

	/** Marks the screen closing; without a data connection there is nothing to stop, so the search ends now. */
	void beginClose() {
		closing = true;
		if (SearchStatus.getDataConnectionState() != 2) {
			searcher.close();
		}
	}

	void setSearchStatus(int status) {
		SearchStatus.setState(status);
		updateUi();
	}

	void setSearchMode(int mode) {
		searchMode = mode;
	}

	void updateUi() {
		siteView.setText(siteName);
		// Mode 0 shows the none label until startPlayback sets 1 or 2.
		modeView.setText(searchMode == 2 ? R.string.RS_SEARCH_MODE_TIME : searchMode == 1 ? R.string.RS_SEARCH_MODE_FIRST : R.string.RS_SEARCH_MODE_NONE);
		int status = SearchStatus.getState();
		// Any state not listed, including 0, shows as connecting.
		statusView.setText(status == 1 ? R.string.RS_SEARCH_STATUS_PLAYING : status == -10 ? R.string.RS_SEARCH_STATUS_ERROR
				: status == -100 ? R.string.RS_SEARCH_STATUS_ENDED : status == -200 ? R.string.RS_SEARCH_STATUS_CLOSED : R.string.RS_SEARCH_STATUS_CONNECTING);
		// A time of 0 means nothing has been played yet, so the time line keeps its text.
		if (player.getTime() > 0) {
			java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
			// Formatted in GMT so the device's own time zone does not shift the shown date.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Cameras are shown from 1: index 0 is printed as 1.
			timeView.setText(String.format("%s%d %s %s", getString(R.string.RS_CAM), player.getCamera() + 1,
					dateFormat.format(new Date(player.getTime())), TimeFormatter.getInstance().formatTime(player.getTime())));
		}
	}

	// Answers of the searcher, from its threads.
	public void onSearchNotSupported() {
		// Each callback only wraps this screen in a runnable and posts it to the UI thread.
		runOnUiThread(new SearchNotSupportedRunnable(this));
	}

	public void onSearchClosed() {
		runOnUiThread(new SearchClosedRunnable(this));
	}

	public void onSearchError() {
		runOnUiThread(new SearchErrorRunnable(this));
	}

	public void onSearchRestart() {
		runOnUiThread(new SearchRestartRunnable(this));
	}

	public void onSearchStopped() {
		runOnUiThread(new SearchStopRunnable(this));
	}
}
