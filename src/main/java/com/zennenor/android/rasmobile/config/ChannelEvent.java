package com.zennenor.android.rasmobile.config;

/**
 * What the device reports for one tile of the grid: the camera it shows and that camera's name.
 */
public final class ChannelEvent {
	public final int channelIndex;
	public final int camera;
	public final String name;

	public ChannelEvent(int channelIndex, int camera, String name) {
		this.channelIndex = channelIndex;
		this.camera = camera;
		this.name = name;
	}
}
