package com.zennenor.android.rasmobile.activity.listener;

import android.os.Bundle;

/**
 * Receives the grid's events (what the grid did, with its extras).
 */
public interface GridEventListener {
	void forwardEvent(int what, Bundle extra);
}
