package com.zennenor.android.rasmobile.data;

/**
 * A site the app can connect to.
 */
public interface Site {
    String getName();
}
