package com.zennenor.android.rasmobile.config;

/**
 * Orders the sites of SiteManager.getSites.
 */
public enum SortKey {
    NAME
}
