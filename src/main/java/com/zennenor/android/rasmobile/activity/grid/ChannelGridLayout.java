/*
 * Hosts 64 channel views on one GridPager. It picks a grid mode from the channel count and turns
 * pager callbacks into bundles that it forwards to the outer GridEventListener. The channel list
 * is built once and shared with the pager. applyGridLayout must run before any selection query,
 * because it sizes the selection array and marks which views are available. The shared overlayOn
 * flag is copied into each view and into the renderer singleton whenever it changes. Frame capture
 * has two steps: captureFrame stores one pending request and asks the session for a frame, then
 * onFrameDecoded builds a bitmap from the pixels and hands it to a background save task.
 */
package com.zennenor.android.rasmobile.activity.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.activity.common.WatchGestureListener;
import com.zennenor.android.rasmobile.activity.listener.GridEventListener;
import com.zennenor.android.rasmobile.config.ChannelEvent;
import com.zennenor.android.rasmobile.redx.RRendererWrapper;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RVideoDewarpInfo;
import com.zennenor.android.redx.util.PeerMemory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChannelGridLayout extends RelativeLayout implements
		GridEventListener, GridLayoutListener {

	/**
	 * Package-visible so that FrameCaptureTask logs under the same tag.
	 */
	static final String TAG = ChannelGridLayout.class.getSimpleName();

	/**
	 * Always holds 64 views, created in initChannels; availability, not list size, marks which
	 * views are in use.
	 */
	private List<ChannelView> channels = null;
	private GridPager pager = null;

	private int channelCount = 0;
	/**
	 * Sized to channelCount by applyGridLayout and null until then, so getSelectedFlags needs that
	 * call first.
	 */
	private boolean[] selectedFlags = null;

	/**
	 * Zero until a layout is applied; mode 1 is the single-channel view throughout this class.
	 */
	private int gridMode = 0;

	/**
	 * Fixed at construction; when false, onShown and onHidden do not pass screen visibility to the
	 * pager.
	 */
	private boolean autoPauseEnabled = false;

	private boolean overlayOn = true;

	private GridEventListener listener = null;
	private OnLongClickListener longClickListener = null;
	
	/**
	 * At most one capture waits for a decoded frame; a new captureFrame call replaces any earlier
	 * one.
	 */
	private PendingCapture pendingCapture = null;

	public ChannelGridLayout(Context context, GridEventListener listener,
			boolean autoPauseState) {
		super(context);

		setId(11215000);

		this.listener = listener;

		this.channels = new ArrayList<ChannelView>();

		this.autoPauseEnabled = autoPauseState;

		// The pager must exist before initChannels, which hands the pager's render view to every
		// channel view.
		this.pager = new GridPager(context, this.gridMode, this.autoPauseEnabled);

		this.initChannels();

		setKeepScreenOn(true);

	}

	private void initChannels() {
		ChannelView channel = null;

		this.setClickable(false);
		this.setLongClickable(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		
		// Transparent (alpha 0) when GridUtils asks for it, otherwise opaque black.
		if (GridUtils.isTransparentBackground()) {
			this.setBackgroundColor(0x00);
		} else {
			this.setBackgroundColor(0xff000000);
		}


		// All 64 views are built up front; applyGridLayout later marks only the first channelCount
		// of them as available.
		for (int index = 0; index < 64; index++) {
			channel = new ChannelView(getContext(), index, pager.getRenderView());
			channels.add(channel);
		}

		// Page, grid, shown and hidden callbacks from the pager come back to this class through
		// GridLayoutListener.
		this.pager.setGridLayoutListener(this);
		this.addView(this.pager);
	}

	/**
	 * Lets the channel count pick the grid mode and opens page 0, since the current index passed
	 * is 0.
	 */
	public int showChannel(int channelCount) {
		return this.applyGridLayout(channelCount, true, this.gridMode, 0);

	}

	public void setGridMode(int mode) {
		this.gridMode = mode;
		this.pager.setGridMode(this.gridMode);
	}

	public final int applyGridLayout(int newChannelCount, boolean isAuto,
			int style, int currentIndex) {

		this.channelCount = newChannelCount;
		// Reallocated on every layout, so earlier selection results are dropped; with a count of 0
		// the array is empty.
		this.selectedFlags = new boolean[this.channelCount];

		int i = 0;
		// Views below the count become available, e.g. a count of 9 enables views 0 to 8 and
		// disables 9 to 63.
		for (ChannelView channel : this.channels) {
			if (i < this.channelCount) {
				channel.setAvailable(true);
			} else {
				channel.setAvailable(false);
			}
			i++;
		}

		if (isAuto) {
			// first grid mode whose page holds all channels, 4 if none does
			int mode;
			for (mode = 1; mode < 4; mode++) {
				if (GridUtils.getChannelsPerPage(mode) >= this.channelCount) {
					break;
				}
			}
			this.gridMode = mode;
		} else {
			this.gridMode = style;
		}

		this.pager.setChannels(channels);

		// Opens the page that holds currentIndex: with 4 channels per page, index 6 opens page 1.
		this.applyGrid(this.gridMode, currentIndex / GridUtils.getChannelsPerPage(this.gridMode));

		return this.gridMode;
	}

	/**
	 * Refreshes the array from the pager before returning it; the same array comes back on every
	 * call until the next layout.
	 */
	public final boolean[] getSelectedFlags() {
		for (int i = 0; i < this.channelCount; ++i) {
			this.selectedFlags[i] = this.pager.isChannelSelected(i);
		}
		return this.selectedFlags;
	}

	/**
	 * Returns the lowest selected index, or 0 when nothing is selected or channelCount is 0, so 0
	 * stands for both channel 0 and no selection.
	 */
	public final int getFirstSelected() {
		int i = 0;
		for (i = 0; i < this.channelCount; i++) {
			if (this.pager.isChannelSelected(i)) {
				break;
			}
		}

		return (i < this.channelCount) ? i : 0;
	}

	/**
	 * Built from the static margins plus the view's own size; an index outside 0 to 63 throws from
	 * List.get.
	 */
	public final Rect getChannelRect(int index) {
		Rect rc = new Rect();

		ChannelView channel = this.channels.get(index);
		if (channel != null) {
			rc.left = ChannelView.getLeftMargin();
			rc.top = ChannelView.getTopMargin();

			rc.right = rc.left + channel.getViewWidth();
			rc.bottom = rc.top + channel.getViewHeight();
		}

		return rc;
	}

	public final int getGridMode() {
		return this.gridMode;
	}

	public final int getChannelsPerPage() {
		return GridUtils.getChannelsPerPage(this.gridMode);
	}

	protected final GridPager getPager() {
		return this.pager;
	}

	protected final List<ChannelView> getChannels() {
		return this.channels;
	}

	/**
	 * Compares only with the list size of 64, independent of channelCount.
	 */
	public final boolean isValidChannel(int channelIndex) {
		return channelIndex < this.channels.size();
	}

	/**
	 * True only when the pager is both ready and paused.
	 */
	public final boolean isAllReady() {
		return pager.isReady() && pager.isPaused();
	}

	@Override
	public final void pause() {
		// Guarded so that repeated pause calls do nothing once the pager is paused.
		if (!this.pager.isPaused()) {
			this.pager.pause();
		}
	}

	@Override
	public final void resume() {
		// Order: clear the selection, stop the session, then resume it; after that, overlays come
		// back on and every available view is cleared.
		this.pager.clearSelection();
		this.stop();

		this.pager.getSession().resume();
		
		this.overlayOn = true;
		
		for (ChannelView channel : this.channels) {
			if (channel.isAvailable()) {
				channel.setOverlayVisible(true);
				channel.clear();
			}
		}

		RRendererWrapper.getInstance().setOverlayVisible(true);
	}

	public final void reset() {
		this.pager.reset();
	}

	@Override
	public final void onChannelClicked(int channelIndex) {
		if (this.isValidChannel(channelIndex)) {
			if (this.pager.getGridMode() == 1) {
				// in single view a click toggles the overlay
				this.overlayOn = !this.overlayOn;
				this.channels.get(channelIndex).setOverlayVisible(this.overlayOn);
				RRendererWrapper.getInstance().setOverlayVisible(this.overlayOn);
				if (this.listener != null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("SCREEN_OVERLAY_ON", this.overlayOn);
					this.listener.forwardEvent(11215012, bundle);
				}
			} else {
				// In multi-channel modes a click always turns the overlay on and reports which
				// channel was chosen.
				this.overlayOn = true;
				this.channels.get(channelIndex).setOverlayVisible(true);
				RRendererWrapper.getInstance().setOverlayVisible(true);
				if (this.listener != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("SCREEN_CAMERA_SELECTED", channelIndex);
					this.listener.forwardEvent(11215011, bundle);
				}
			}
		}
	}

	@Override
	public final void onGridModeSelected(int gridmode, int pageIndex) {
		if (this.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("GRID", gridmode);
			bundle.putInt("PAGE", pageIndex);

			// In single mode pageIndex is matched against view indexes, and the matching view is
			// reselected unless it was not selected before; other modes clear the selection.
			if (gridmode == 1) {
				this.overlayOn = true;

				ChannelView current = null;
				boolean reselect = true;
				for (ChannelView channelView : this.channels) {
					if (!channelView.isAvailable()) {
						continue;
					}

					if (pageIndex == channelView.getIndex()) {
						reselect = channelView.wasSelected();
						current = channelView;
					}
					channelView.setOverlayVisible(true);
				}
				RRendererWrapper.getInstance().setOverlayVisible(true);

				if (reselect) {
					this.pager.selectChannel(current.getIndex());
				}
			} else {
				this.pager.clearSelection();
			}
			this.listener.forwardEvent(1140850692, bundle);
		}

		this.pager.getSession().refresh();
	}

	@Override
	public final void updateSelectedChannel(int gridmode, int pageIndex) {
		int channelsPerPage = GridUtils.getChannelsPerPage(gridmode);
		int nFirstIndex = pageIndex * channelsPerPage;
		// nLastIndex is exclusive: with 4 channels per page, page 2 spans indices 8 to 11.
		int nLastIndex = nFirstIndex + channelsPerPage;

		int nIndex = 0;

		for (ChannelView channelView : this.channels) {
			if (!channelView.isAvailable()) {
				continue;
			}

			nIndex = channelView.getIndex();

			if ((nFirstIndex <= nIndex) && (nLastIndex > nIndex)) {
				// Only single mode restores selection, and only for a view that was selected
				// before.
				if (gridmode == 1) {
					if (channelView.wasSelected()) {
						this.pager.selectChannel(channelView.getIndex());
					}
				}
			}
		}
	}

	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageChanged(final int gridmode, final int pageIndex,
			boolean resetPageMode, Bundle extra) {

		Log.i(TAG, "onPageChanged " + gridmode + " to " + pageIndex);

		// All of the work, including clearing the views, is skipped when no listener is set.
		if (this.listener != null) {
			int channelsPerPage = GridUtils.getChannelsPerPage(gridmode);
			int startIndex = channelsPerPage * pageIndex;
			int endIndex = startIndex + channelsPerPage;

			this.overlayOn = true;
			
			for (ChannelView channelView : this.channels) {
				if (!channelView.isAvailable()) {
					continue;
				}

				int index = channelView.getIndex();

				// Every available view is cleared, but only views on the new page get their
				// overlay back and, in single mode, their earlier selection.
				channelView.clear();
				if ((startIndex <= index) && (endIndex > index)) {
					channelView.setOverlayVisible(true);

					if (gridmode == 1) {
						if (channelView.wasSelected()) {
							this.pager.selectChannel(channelView.getIndex());
						}
					}
				}
			}
			RRendererWrapper.getInstance().setOverlayVisible(true);

			Bundle bundle = new Bundle();
			bundle.putBoolean("SCREEN_GRID_WILL_BE_CHANGED", resetPageMode);
			// The caller's extra keys are merged after SCREEN_GRID_WILL_BE_CHANGED, so an extra
			// carrying that key overrides it.
			if (extra != null) {
				bundle.putAll(extra);
			}
			this.listener.forwardEvent(1140850691, bundle);
		}
	}

	@Override
	public final void onGridChanged(int gridmode, int pageIndex) {
		if (this.listener != null) {
			this.pager.clearSelection();

			// Channels outside the new page are cleared and stopped, e.g. with 4 per page on page
			// 1, only channels 4 to 7 keep running.
			int channelsPerPage = GridUtils.getChannelsPerPage(gridmode);
			int startIndex = channelsPerPage * pageIndex;
			int endIndex = startIndex + channelsPerPage;

			for (ChannelView channelView : this.channels) {
				int nIndex = 0;

				if (!channelView.isAvailable()) {
					continue;
				}

				nIndex = channelView.getIndex();

				if ((nIndex >= startIndex) && (nIndex < endIndex)) {
					continue;
				}

				channelView.clear();
				this.pager.getSession().stopChannel(nIndex);
			}
		}
	}

	@Override
	public final void onShown() {
		if (this.autoPauseEnabled) {
			this.pager.setScreenShown(true);
		}
		if (this.listener != null) {
			this.listener.forwardEvent(1140850693, null);
		}
	}

	@Override
	public final void onHidden() {
		if (this.autoPauseEnabled) {
			this.pager.setScreenShown(false);
		}
		if (this.listener != null) {
			this.listener.forwardEvent(1140850694, null);
		}
	}

	@Override
	public final boolean onLongPressed() {
		// Long presses are ignored while the pager is paused; otherwise the result is whatever the
		// stored listener returns.
		if (!this.pager.isPaused() && this.longClickListener != null) {
			return this.longClickListener.onLongClick(this);
		}

		return false;
	}

	@Override
	public final void forwardEvent(int what, Bundle extra) {
		if (this.listener != null) {
			this.listener.forwardEvent(what, extra);
		}
	}

	public final boolean dispatchCommand(int command, Bundle bundle) {
		return this.pager.dispatchCommand(command, bundle);
	}

	public final boolean selectChannel(int index) {
		return this.pager.dispatchCommand(index, null);
	}

	public final boolean deselectChannel(int index) {
		return this.pager.sendCommand(index, null);
	}

	public final boolean sendCommand(int command, Bundle bundle) {
		return this.pager.sendCommand(command, bundle);
	}

	public final void applyGrid(int newStyle, int pageIndex) {

		// Set before the pager call so that getGridMode matches the grid being shown.
		this.gridMode = newStyle;

		this.pager.setGrid(this.gridMode, pageIndex);
	}

	public final void stop() {
		this.pager.getSession().stop();
	}

	protected final void showChannelOverlay(int channelIndex) {
		ChannelView channelView = this.channels.get(channelIndex);
		if (channelView != null) {
			channelView.setMainStream(true);
		}
	}

	public final void captureFrame(String siteName,
			CaptureCallback finishedCallback) {
		
		// With nothing selected this falls back to channel 0, so only a channelCount of 0 fails
		// here (0 >= 0), reporting failure with an empty path.
		int index = getFirstSelected();

		if (index >= channelCount) {
			if (finishedCallback != null) {
				finishedCallback.onCaptureFinished(false, "");
			}
			return;
		}

		ChannelView channelView = channels.get(index);
		if (channelView == null) {
			if (finishedCallback != null) {
				finishedCallback.onCaptureFinished(false, "");
			}
			return;
		}

		// The task is only prepared here; onFrameDecoded executes it once pixels arrive.
		FrameCaptureTask task = new FrameCaptureTask(this, siteName,
				finishedCallback);
		CapturedFrame frame = channelView.getCapturedFrame();
		pendingCapture = new PendingCapture(task, frame);
		// Single mode asks the session for this channel's frame; other modes request a frame
		// without naming a channel.
		if (gridMode == 1) {
			pager.getSession().requestChannelFrame(index);
		} else {
			pager.getSession().requestFrame();
		}
	}

	public final void onFrameDecoded(long data, int dataSize, RSize frameSize) {
		// Frames that arrive with no capture pending are dropped.
		if (pendingCapture != null) {
			byte[] native_data = PeerMemory.allocateByteArray(data, dataSize);
			ByteBuffer buffer = ByteBuffer.wrap(native_data);
			buffer.position(0);

			// Recorded size matches the dimensions the bitmap is created with just below.
			pendingCapture.frame.size.set(frameSize);
			
			// ARGB_8888 takes 4 bytes per pixel, so copyPixelsFromBuffer needs at least
			// width*height*4 bytes (1,228,800 for 640x480) and throws when the buffer is shorter.
			Bitmap bitmap = Bitmap.createBitmap(frameSize.getWidth(), frameSize.getHeight(), Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(buffer);
			pendingCapture.frame.bitmap = bitmap;
			
			pendingCapture.task.execute(pendingCapture.frame);
			
			// Cleared after the task starts so that one decoded frame feeds one capture.
			pendingCapture = null;
		}
	}

	public final void toggleOverlay() {
		// The session refreshes each available channel first; then each available view's overlay
		// is set to the new state.
		overlayOn = !overlayOn;
		
		RRendererWrapper.getInstance().setOverlayVisible(overlayOn);

		for (ChannelView channelView : this.channels) {
			if (!channelView.isAvailable()) {
				continue;
			}
			this.pager.getSession().refreshChannel(channelView.getIndex());
		}
		
		for (ChannelView channelView : this.channels) {
			if (!channelView.isAvailable()) {
				continue;
			}
			channelView.setOverlayVisible(overlayOn);
		}
	}

	public final void setChannelSelected(int index, boolean state) {
		if (state) {
			this.pager.selectChannel(index);
		} else {
			this.pager.clearSelection();
		}
	}

	public final void setChannelTitle(int index, String channelTitle) {
		ChannelView channelView = this.channels.get(index);
		if (channelView != null) {
			channelView.setTitle(channelTitle);
		}
	}

	public final void setChannelActive(int index, boolean active) {
		ChannelView channelView = this.channels.get(index);
		if (channelView != null) {
			channelView.setActive(active);
		}
	}

	public final void setChannelStream(int index, int stream) {
		ChannelView channelView = this.channels.get(index);
		if (channelView != null) {
			channelView.setStream(stream);
			// Stream 1 marks the view as main stream; any other value clears it.
			channelView.setMainStream(stream == 1);
		}
	}

	public final void setPageMode(int index, int mode) {
		// Page mode is on only for mode 2 and is set on the shared render view; only the given
		// channel is then refreshed.
		this.pager.getRenderView().setPageMode((mode == 2));
		this.pager.getSession().refreshChannel(index);
	}

	public final void setDewarpInfo(int channel, RVideoDewarpInfo dewarpInfo) {
		// channel must lie in 0 to 63, or List.get throws.
		ChannelView channelView = this.channels.get(channel);
		if (channelView != null) {
			channelView.setDewarpInfo(dewarpInfo);
		} else {
			Log.e(TAG, "onVideoDewarpInfoChanged: invalid channel:" + channel);
		}
	}
	
	public final void setMotionCommandHandler(MotionCommandHandler handler) {
		pager.setMotionCommandHandler(handler);
	}

	public final void setGestureListener(WatchGestureListener handler) {
		pager.setGestureListener(handler);
	}

	// The audio marks show on the selected channel (channel 0 when none is).
	public final void setListeningIndicator(boolean on) {
		channels.get(getFirstSelected()).setListening(on);
	}

	public final void setTalkingIndicator(boolean on) {
		channels.get(getFirstSelected()).setTalking(on);
	}

	public void dispatchEvent(ChannelEvent channelEvent) {
		// No bounds or availability check is made here: channelIndex must be 0 to 63.
		ChannelView channelView = channels.get(channelEvent.channelIndex);
		channelView.handleEvent(channelEvent);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		// Kept here instead of being passed to View, so only onLongPressed calls it; the layout
		// itself is set not long-clickable.
		this.longClickListener = listener;
	}

	public final void queueEvent(ChannelEvent channelEvent) {
		// The session sees the event only when its channel is selected; the view always gets it
		// later, posted to the UI thread's queue.
		if (pager.isChannelSelected(channelEvent.channelIndex)) {
			pager.getSession().queueEvent(channelEvent);
		}

		post(new ChannelEventDispatcher(this, channelEvent));

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final void resetChannel(int channelIndex) {

		ChannelView channelView = channels.get(channelIndex);
		if (channelView != null) {
			channelView.reset();
		}
	}
}
