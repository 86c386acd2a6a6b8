package com.zennenor.android.rasmobile.config;

/**
 * The kinds of configuration item.
 */
public enum ConfigType {
    DEVICE
}
