/*
 * Lists two device kinds: a camera and an NVR.
 */
package com.zennenor.android.rasmobile.activity.watch;

public enum DeviceType {
	Camera, NVR
}
