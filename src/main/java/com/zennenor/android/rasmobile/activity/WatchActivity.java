/*
 * Connects to the site named by the extra "SITE_NAME" on creation and keeps the busy state on
 * until NetworkBaseActivity reports success or failure. On success it reads the device type and
 * channel count from the shared session, titles each tile, and starts the grid and the control
 * bar's status line. Grid events arrive through forwardEvent and device channel changes through
 * handleEvent, and both feed the grid or the per-channel state listener. Helpers such as
 * WatchMenuController and WatchTalkButtonListener read this activity's package-visible fields, so
 * those fields hold their defaults until showCameras runs. Destroying the activity disconnects the
 * session.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.AppData;
import com.zennenor.android.rasmobile.activity.common.ChannelPickListener;
import com.zennenor.android.rasmobile.activity.common.ChannelSelectListener;
import com.zennenor.android.rasmobile.activity.control.ExitListener;
import com.zennenor.android.rasmobile.activity.control.WatchControlBar;
import com.zennenor.android.rasmobile.activity.grid.ChannelGridLayout;
import com.zennenor.android.rasmobile.activity.listener.GridEventListener;
import com.zennenor.android.rasmobile.activity.watch.ChannelStateListener;
import com.zennenor.android.rasmobile.activity.watch.DeviceType;
import com.zennenor.android.rasmobile.config.ChannelEvent;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.data.Site;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.rasmobile.util.UiUtils;
import com.zennenor.android.redx.RDisconnectInfo;

/**
 * Live view of the site named by the extra "SITE_NAME": connects, then shows the device's cameras
 * in the channel grid with the control bar below it.
 */
public final class WatchActivity extends NetworkBaseActivity implements GridEventListener {
	WatchMenuController menuController = null;
	/**
	 * Camera until showCameras asks the session; WatchTalkButtonListener picks camera or NVR audio
	 * calls by this value.
	 */
	DeviceType deviceType = DeviceType.Camera;
	ChannelGridLayout videoPanel = null;
	Site currentSite = null;
	/**
	 * Every call here and in the helpers goes through the instance from RedxSession.getInstance(),
	 * so the disconnect in onDestroy ends the one they use.
	 */
	final RedxSession player = RedxSession.getInstance();
	/**
	 * These three flags stay false until showCameras turns them on together, after the connection
	 * is made.
	 */
	boolean channelStateEnabled = false;
	boolean stateEnabled = false;
	boolean captureEnabled = false;
	/**
	 * Zero until showCameras sets it; it sizes the tile and camera lists, bounds the page loop in
	 * forwardEvent, and decides which grids WatchMenuController offers.
	 */
	int channelCount = 0;

	private ExitListener exitListener = null;
	private ChannelStateListener stateListener = null;
	private WatchControlBar controlBar = null;
	/**
	 * Written in showCameras and read in onDisconnected, which posts its toast with runOnUiThread;
	 * volatile makes the write visible to whichever thread reads it.
	 */
	private volatile boolean connected = false;
	/**
	 * The page the grid last reported; showPrevious and showNext step one page from it.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String siteName = getIntent().getStringExtra("SITE_NAME");
		currentSite = SiteManager.getInstance().findSite(siteName);
		AppData.current = currentSite;
		setTitle(siteName);

		menuController = new WatchMenuController(this);
		exitListener = new WatchExitListener(this);
		stateListener = new WatchStateListener(this);

		videoPanel = new ChannelGridLayout(this, this, false);
		videoPanel.setOnLongClickListener(new WatchLongClickListener(this));
		videoPanel.setGestureListener(new WatchActionListener(this));
		videoPanel.setMotionCommandHandler(new WatchMotionCommandHandler());

		// The camera button runs chooseTile, which does nothing before the connection is made.
		controlBar = new WatchControlBar(this, exitListener, new WatchTalkButtonListener(this),
				new WatchNetworkStatsProvider(this), new WatchNatTypeProvider(this),
				new ToggleFavoriteClickListener(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						chooseTile();
					}
				});

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the grid all the height the control bar leaves.
		content.addView(videoPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		content.addView(controlBar);
		setContentView(content);

		// A site that is not found fails the connection, which shows the dialog.
		UiUtils.setBusy(true);
		// The result arrives in onConnectSucceeded or onConnectFailed, and both clear the busy
		// state set just above.
		connectSite(currentSite, 0);
	}

	@Override
	protected void registerEvents() {
		// Only channel changes are subscribed, and handleEvent ignores every other id.
		registerEvent(RedxSession.EVENT_CHANNEL_CHANGED);
	}

	@Override
	protected void unregisterEvents() {
		unregisterEvent(RedxSession.EVENT_CHANNEL_CHANGED);
	}

	@Override
	protected void onDestroy() {
		// Clears the busy state in case the connection never finished, and only then ends the
		// session.
		UiUtils.setBusy(false);
		player.disconnect();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same exit handler as the control bar's exit button.
		exitListener.onExit();
	}

	@Override
	protected void onConnectSucceeded(int type) {
		UiUtils.setBusy(false);
		// showCameras changes views, so it is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCameras();
			}
		});
	}

	@Override
	protected void onConnectFailed(int type) {
		UiUtils.setBusy(false);
	}

	private void showCameras() {
		// Set first so that a disconnect from now on shows the toast.
		connected = true;
		deviceType = player.isNvr() ? DeviceType.NVR : DeviceType.Camera;
		channelCount = player.getChannelCount();
		// The grid is sized for the channel count before each tile gets the session's name for its
		// channel.
		videoPanel.showChannel(channelCount);
		for (int i = 0; i < channelCount; i++) {
			videoPanel.setChannelTitle(i, player.getChannelName(i));
		}
		captureEnabled = true;
		stateEnabled = true;
		channelStateEnabled = true;
		// The grid resumes and the status line starts its refresh only after the flags are on.
		videoPanel.resume();
		controlBar.start();
	}

	/**
	 * After the connection was made, the device closing it shows the toast as well.
	 */
	@Override
	public void onDisconnected(int type, int reason, RDisconnectInfo info) {
		// Only the first disconnect after a successful connection shows the toast; clearing the
		// flag stops a repeat report from showing it again, and a connection that never succeeded
		// shows none.
		if (connected) {
			connected = false;
			runOnUiThread(new ConnectionClosedToast(this));
		}
		super.onDisconnected(type, reason, info);
	}

	/**
	 * The device reports the camera a tile now shows.
	 */
	@Override
	public void handleEvent(int id, Bundle bundle) {
		if (id == RedxSession.EVENT_CHANNEL_CHANGED) {
			int camera = bundle.getInt("CAMERA");
			// The event is queued to the grid rather than applied here, and it carries the new
			// camera's name from the session.
			videoPanel.queueEvent(new ChannelEvent(bundle.getInt("TILE"), camera, player.getChannelName(camera)));
		}
	}

	@Override
	public void forwardEvent(int what, Bundle extra) {
		switch (what) {
		case 11215011:
			// a tile tapped in a grid of several
			new WatchSelectionListener(this, videoPanel.getFirstSelected()).onChannelSelected(extra.getInt("SCREEN_CAMERA_SELECTED"));
			break;
		case 1140850691:
			// a page shown: its channels on, the others off
			page = extra.getInt("PAGE");
			// Channel i is on page i / perPage. Example: with 4 per page and page 1, channels 4 to
			// 7 are turned on and all the others off.
			int perPage = videoPanel.getChannelsPerPage();
			for (int i = 0; i < channelCount; i++) {
				stateListener.onChannelStateChanged(i, i / perPage == page);
			}
			break;
		case 1140850693:
			// The last two cases turn the overall state on and off.
			stateListener.onStateChanged(true);
			break;
		case 1140850694:
			stateListener.onStateChanged(false);
			break;
		default:
			break;
		}
	}

	final void showPrevious() {
		// Steps from the page last reported in forwardEvent and keeps the current grid mode.
		videoPanel.applyGrid(videoPanel.getGridMode(), page - 1);
	}

	final void showNext() {
		videoPanel.applyGrid(videoPanel.getGridMode(), page + 1);
	}

	final void setExitCode(int code) {
		setResult(code);
	}

	/**
	 * Live view only; recorded video is the search screen's.
	 */
	final boolean isPlaybackMode() {
		return false;
	}

	/**
	 * 1000 shows or hides the marks over the video; 1010 saves the selected channel's picture.
	 */
	final void handleMenuAction(int actionId) {
		if (actionId == 1000) {
			videoPanel.toggleOverlay();
		} else if (actionId == 1010) {
			// The saved file is named from the site's name, and SaveImageResultListener receives
			// the result.
			videoPanel.captureFrame(currentSite.getName(), new SaveImageResultListener(this));
		}
	}

	/**
	 * Camera button: choose a tile, then the camera it shows.
	 */
	private void chooseTile() {
		// Before the connection channelCount is zero and the list would be empty, so the button is
		// ignored.
		if (!connected) {
			return;
		}
		// Made before the dialog, so it keeps the tile that was selected when the button was
		// pressed.
		final ChannelSelectListener selectListener = new WatchSelectionListener(this, videoPanel.getFirstSelected());
		String[] tiles = new String[channelCount];
		for (int i = 0; i < channelCount; i++) {
			// Tiles are shown numbered from 1, but the click handler's which is 0-based and is
			// passed on unchanged.
			tiles[i] = getString(R.string.RS_WATCH_TILE, i + 1);
		}
		new AlertDialog.Builder(this).setTitle(R.string.RS_WATCH_CHOOSE_TILE)
				.setItems(tiles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tile choice is applied first, and then the camera dialog opens for
						// it.
						selectListener.onChannelSelected(which);
						chooseCamera();
					}
				})
				.setNegativeButton(R.string.RS_CANCEL, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectListener.onCancel();
					}
				})
				.show();
	}

	private void chooseCamera() {
		final ChannelPickListener pickListener = new WatchChannelListener(this);
		String[] cameras = new String[channelCount];
		for (int i = 0; i < channelCount; i++) {
			// Cameras are listed in channel order, so the index picked is the channel number
			// passed to onChannelPicked.
			cameras[i] = player.getChannelName(i);
		}
		new AlertDialog.Builder(this).setTitle(R.string.RS_WATCH_CHOOSE_CAMERA)
				.setItems(cameras, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickListener.onChannelPicked(which);
					}
				})
				.setNegativeButton(R.string.RS_CANCEL, null)
				.show();
	}
}
