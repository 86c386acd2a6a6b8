package com.zennenor.android.rasmobile.config;

/**
 * Told by AppSettings after its values change.
 */
public interface SettingsListener {
    void onSettingsChanged();
}
