package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RFrameRenderInfo
 * A decoded camera image for the renderer, filled in by the native part
 */
@JNIimplement
public class RFrameRenderInfo {
}
