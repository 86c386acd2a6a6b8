package com.zennenor.android.rasmobile.activity.grid;

import com.zennenor.android.rasmobile.config.ChannelEvent;

/**
 * Hands a channel event to the layout on the UI thread.
 */
final class ChannelEventDispatcher implements Runnable {
	private final ChannelGridLayout layout;
	private final ChannelEvent event;

	ChannelEventDispatcher(ChannelGridLayout layout, ChannelEvent event) {
		this.layout = layout;
		this.event = event;
	}

	@Override
	public void run() {
		layout.dispatchEvent(event);
	}
}
