package com.zennenor.android.rasmobile.activity.grid;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.config.ChannelEvent;
import com.zennenor.android.redx.RVideoDewarpInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One tile of the grid. The video is drawn by the render view behind the tiles; the tile shows the
 * camera's title and the audio marks over it while its overlay is visible.
 */
public class ChannelView extends TextView {
	/** Space between a tile's frame and the video, the same for every tile. */
	private static final int MARGIN = 1;

	private final int index;
	private boolean available = false;
	private String title = "";
	private boolean overlayVisible = true;
	/** The channel last selected, kept while the selection is cleared. */
	private boolean remembered = false;
	private int stream = 0;
	private boolean mainStream = false;
	private boolean active = false;
	private RVideoDewarpInfo dewarpInfo = null;
	private boolean listening = false;
	private boolean talking = false;

	ChannelView(Context context, int index, GridPager.RenderView renderView) {
		super(context);
		this.index = index;
		setGravity(Gravity.TOP | Gravity.START);
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0xFF000000);
	}

	static int getLeftMargin() {
		return MARGIN;
	}

	static int getTopMargin() {
		return MARGIN;
	}

	int getViewWidth() {
		return getWidth() - 2 * MARGIN;
	}

	int getViewHeight() {
		return getHeight() - 2 * MARGIN;
	}

	int getIndex() {
		return index;
	}

	boolean isAvailable() {
		return available;
	}

	void setAvailable(boolean available) {
		this.available = available;
	}

	void setTitle(String title) {
		this.title = title;
		refresh();
	}

	void setOverlayVisible(boolean visible) {
		overlayVisible = visible;
		refresh();
	}

	boolean wasSelected() {
		return remembered;
	}

	/**
	 * remember: this selection is the one kept while the selection is cleared.
	 */
	void select(boolean selected, boolean remember) {
		setSelected(selected);
		if (remember) {
			remembered = selected;
		}
		setBackgroundColor(selected ? GridUtils.getColor(11212100) : 0xFF000000);
	}

	void setStream(int stream) {
		this.stream = stream;
	}

	void setMainStream(boolean mainStream) {
		this.mainStream = mainStream;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	void setDewarpInfo(RVideoDewarpInfo dewarpInfo) {
		this.dewarpInfo = dewarpInfo;
	}

	void setListening(boolean on) {
		listening = on;
		refresh();
	}

	void setTalking(boolean on) {
		talking = on;
		refresh();
	}

	void handleEvent(ChannelEvent event) {
		setTitle(event.name);
	}

	/**
	 * The picture is gone until the stream sends the next one.
	 */
	void clear() {
		active = false;
	}

	void reset() {
		clear();
		title = "";
		remembered = false;
		refresh();
	}

	/**
	 * The frame to save for this tile, named by its camera and the time of the capture.
	 */
	CapturedFrame getCapturedFrame() {
		return new CapturedFrame(title, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
	}

	private void refresh() {
		String text = title;
		if (talking) {
			text += "\n" + getContext().getString(R.string.RS_WATCH_TALKING);
		} else if (listening) {
			text += "\n" + getContext().getString(R.string.RS_WATCH_LISTENING);
		}
		setText(overlayVisible ? text : "");
	}
}
