package com.zennenor.android.rasmobile.activity.site;

/**
 * Receives taps on a row of SiteListAdapter, by the site's name.
 */
public interface SiteItemListener {
	void onSiteClicked(String name);

	void onSiteResetRequested(String name);
}
