/*
 * Holds the render view as its first child and the channel tiles after it. It lays out only the
 * available tiles of the current page and gives the rest zero size. Until setGrid picks a page,
 * pageIndex is -1 and isReady is false, while layout and hit testing treat the page as 0. Touches
 * go to a GestureDetector, whose taps, long presses, flings and drags call the GridLayoutListener,
 * WatchGestureListener and MotionCommandHandler when those are set. Frames captured by the
 * renderer are posted back to the parent ChannelGridLayout on the UI thread.
 */
package com.zennenor.android.rasmobile.activity.grid;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.activity.common.WatchGestureListener;
import com.zennenor.android.rasmobile.redx.RRendererWrapper;
import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.redx.RMotionCommand;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.renderer.RRendererListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the available channels out on pages of the grid mode (mode n shows n x n tiles) over the
 * render view, keeps the selection, and turns touches into clicks, long presses, swipes and, in
 * single view, camera moves.
 */
final class GridPager extends ViewGroup implements RRendererListener {
	/**
	 * The surface the renderer draws the video on.
	 */
	static final class RenderView extends View {
		private boolean pageMode = false;

		RenderView(Context context) {
			super(context);
		}

		void setPageMode(boolean pageMode) {
			this.pageMode = pageMode;
		}
	}

	private final RenderView renderView;
	private final GestureDetector gestureDetector;
	private List<ChannelView> channels = new ArrayList<ChannelView>();
	private int gridMode;
	/**
	 * -1 means no page has been chosen since the last setChannels.
	 */
	private int pageIndex = -1;
	/**
	 * Set by pause and setScreenShown and cleared by reset; within this class only isPaused reads
	 * it.
	 */
	private boolean paused = false;
	private GridLayoutListener listener = null;
	private MotionCommandHandler motionHandler = null;
	private WatchGestureListener gestureListener = null;

	/**
	 * autoPauseEnabled needs nothing here: the layout then passes on setScreenShown.
	 */
	GridPager(Context context, int gridMode, boolean autoPauseEnabled) {
		super(context);
		this.gridMode = gridMode;
		renderView = new RenderView(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector follow the rest of the gesture;
				// without it taps, flings and drags would not arrive.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap on no available tile gives -1 and is dropped.
				int index = getChannelAt(e.getX(), e.getY());
				if (index >= 0 && listener != null) {
					listener.onChannelClicked(index);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (listener != null) {
					listener.onLongPressed();
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// In single view a drag moves the camera shown on the page.
				if (GridPager.this.gridMode == 1 && motionHandler != null) {
					// dx and dy are the distances dragged since the previous scroll event.
					return motionHandler.onMotionCommand(pageIndex, new RMotionCommand(dx, dy));
				}
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only mostly horizontal flings count, and e1 can be null when the detector missed
				// the down event. Example: vx -900 and vy 300 is a left fling, so audio stops and
				// the next page is asked for.
				if (gestureListener == null || e1 == null || Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				gestureListener.onAudioStop();
				if (vx < 0) {
					gestureListener.onNext();
				} else {
					gestureListener.onPrevious();
				}
				return true;
			}
		});
		// Registers this pager with the renderer so that captured frames come back through
		// onFrameCaptured.
		RRendererWrapper.getInstance().getRenderer().setListener(this);
	}

	RenderView getRenderView() {
		return renderView;
	}

	RedxSession getSession() {
		return RedxSession.getInstance();
	}

	void setGridLayoutListener(GridLayoutListener listener) {
		this.listener = listener;
	}

	void setMotionCommandHandler(MotionCommandHandler handler) {
		motionHandler = handler;
	}

	void setGestureListener(WatchGestureListener listener) {
		gestureListener = listener;
	}

	void setChannels(List<ChannelView> channels) {
		this.channels = channels;
		// Forgetting the page makes the next setGrid apply even for the same mode and page. The
		// render view is added first so that it lies under the tiles.
		pageIndex = -1;
		removeAllViews();
		addView(renderView);
		for (ChannelView channel : channels) {
			addView(channel);
		}
	}

	boolean isReady() {
		return pageIndex >= 0;
	}

	boolean isPaused() {
		return paused;
	}

	void pause() {
		paused = true;
	}

	void reset() {
		// Clears the selection without touching each tile's remembered flag.
		clearSelection();
		paused = false;
	}

	/**
	 * With auto-pause the pager pauses while the screen is hidden.
	 */
	void setScreenShown(boolean shown) {
		paused = !shown;
	}

	int getGridMode() {
		return gridMode;
	}

	void setGridMode(int mode) {
		// Unlike setGrid, this neither checks the page nor calls the listener.
		gridMode = mode;
		requestLayout();
	}

	/**
	 * Shows a page of a grid mode; a page past either end is taken as the last or first one.
	 */
	void setGrid(int mode, int page) {
		// Example: 10 available channels at 4 per page give 3 pages, so page 5 becomes 2 and -1
		// becomes 0; with no available channels there is still one page, page 0.
		int perPage = GridUtils.getChannelsPerPage(mode);
		int pages = Math.max(1, (getAvailableCount() + perPage - 1) / perPage);
		page = Math.max(0, Math.min(page, pages - 1));
		boolean modeChanged = (mode != gridMode);
		// A repeat of the mode and page already shown changes nothing and reports nothing.
		if (!modeChanged && page == pageIndex) {
			return;
		}
		gridMode = mode;
		pageIndex = page;
		requestLayout();

		if (listener != null) {
			// The listener hears of the grid change first, then of the mode selection only if the
			// mode changed, then of the page. resetPageMode is true only on a mode change, and the
			// extra carries the page under "PAGE".
			listener.onGridChanged(mode, page);
			if (modeChanged) {
				listener.onGridModeSelected(mode, page);
			}
			Bundle extra = new Bundle();
			extra.putInt("PAGE", page);
			listener.onPageChanged(mode, page, modeChanged, extra);
		}
	}

	boolean isChannelSelected(int index) {
		// The index must be within the tile list, or get throws.
		return channels.get(index).isSelected();
	}

	void selectChannel(int index) {
		for (ChannelView channel : channels) {
			// Only the tile with the matching index ends up selected and remembered; every other
			// tile is unselected and loses its remembered flag.
			channel.select(channel.getIndex() == index, true);
		}
	}

	void clearSelection() {
		for (ChannelView channel : channels) {
			// Passing false for remember keeps each tile's remembered flag, so wasSelected still
			// reports the last choice.
			channel.select(false, false);
		}
	}

	/**
	 * Selects the channel whose index is the command.
	 */
	boolean dispatchCommand(int command, Bundle bundle) {
		// Accepts only indexes below the number of available tiles, not the full list size.
		if (command < 0 || command >= getAvailableCount()) {
			return false;
		}
		selectChannel(command);
		return true;
	}

	/**
	 * Clears the selection when the channel whose index is the command is selected.
	 */
	boolean sendCommand(int command, Bundle bundle) {
		// Unlike dispatchCommand, this bounds the index by the full list size.
		if (command < 0 || command >= channels.size() || !isChannelSelected(command)) {
			return false;
		}
		clearSelection();
		return true;
	}

	@Override
	public void onFrameCaptured(final long data, final int size, final RSize frameSize) {
		// Called on the renderer's thread; the layout handles the frame on the UI thread.
		post(new Runnable() {
			// getParent must be a ChannelGridLayout when this runs, or the cast throws.
			@Override
			public void run() {
				((ChannelGridLayout) getParent()).onFrameDecoded(data, size, frameSize);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, and its result decides whether the pager keeps the
		// gesture.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (listener != null) {
			// Both INVISIBLE and GONE count as hidden.
			if (visibility == VISIBLE) {
				listener.onShown();
			} else {
				listener.onHidden();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers; the children are sized in onLayout instead.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		layoutChild(renderView, 0, 0, width, height);

		// Mode n gives n columns, the square root of its tile count. Example: in mode 2 on page 1
		// the first tile is index 4, so tile 6 has position 2 and sits at column 0, row 1.
		int columns = (int) Math.sqrt(GridUtils.getChannelsPerPage(gridMode));
		int first = Math.max(pageIndex, 0) * columns * columns;
		// Integer division can leave a few pixels unused at the right and bottom.
		int tileWidth = width / columns;
		int tileHeight = height / columns;
		for (ChannelView channel : channels) {
			int position = channel.getIndex() - first;
			// Tiles that are unavailable or on another page get zero size instead of being
			// removed, so they stay children.
			if (!channel.isAvailable() || position < 0 || position >= columns * columns) {
				layoutChild(channel, 0, 0, 0, 0);
				continue;
			}
			int left = (position % columns) * tileWidth;
			int top = (position / columns) * tileHeight;
			layoutChild(channel, left, top, tileWidth, tileHeight);
		}
	}

	private static void layoutChild(View child, int left, int top, int width, int height) {
		// Exact specs force each child to the given size whatever it asks for.
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		child.layout(left, top, left + width, top + height);
	}

	private int getAvailableCount() {
		int count = 0;
		for (ChannelView channel : channels) {
			if (channel.isAvailable()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The available channel under a point, or -1.
	 */
	private int getChannelAt(float x, float y) {
		int columns = (int) Math.sqrt(GridUtils.getChannelsPerPage(gridMode));
		// Before the first layout the size is zero, and this guard avoids dividing by it.
		if (getWidth() == 0 || getHeight() == 0) {
			return -1;
		}
		// min keeps a touch on the far edge in the last column. Example: with 2 columns on 800 px,
		// x 500 gives column 1.
		int column = Math.min((int) (x * columns / getWidth()), columns - 1);
		int row = Math.min((int) (y * columns / getHeight()), columns - 1);
		int index = Math.max(pageIndex, 0) * columns * columns + row * columns + column;
		// An index at or past the available count gives -1, as for an empty cell on the last page.
		return index < getAvailableCount() ? index : -1;
	}
}
