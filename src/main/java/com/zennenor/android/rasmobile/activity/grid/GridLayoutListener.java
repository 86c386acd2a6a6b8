package com.zennenor.android.rasmobile.activity.grid;

import android.os.Bundle;

/**
 * What the pager reports to the layout that holds it, and what the screen asks of that layout.
 */
interface GridLayoutListener {
	void pause();

	void resume();

	void onChannelClicked(int channelIndex);

	void onGridModeSelected(int gridmode, int pageIndex);

	void updateSelectedChannel(int gridmode, int pageIndex);

	void onPageChanged(int gridmode, int pageIndex, boolean resetPageMode, Bundle extra);

	void onGridChanged(int gridmode, int pageIndex);

	void onShown();

	void onHidden();

	boolean onLongPressed();
}
