package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RVideoDewarpInfo
 * Dewarping settings of a fisheye camera, filled in by the native part
 */
@JNIimplement
public class RVideoDewarpInfo {
}
