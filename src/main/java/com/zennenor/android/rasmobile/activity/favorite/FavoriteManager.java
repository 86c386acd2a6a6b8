/*
 * Keeps one lazily created list of sites, with every access synchronized on the instance. add
 * keeps duplicates, and contains compares by Site.equals.
 */
package com.zennenor.android.rasmobile.activity.favorite;

import com.zennenor.android.rasmobile.data.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite sites, kept in memory while the app runs.
 */
public final class FavoriteManager {
	private static FavoriteManager instance = null;

	private final List<Site> favorites = new ArrayList<Site>();

	public static synchronized FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}
		return instance;
	}

	public synchronized boolean contains(Site site) {
		return favorites.contains(site);
	}

	public synchronized void add(Site site) {
		favorites.add(site);
	}
}
