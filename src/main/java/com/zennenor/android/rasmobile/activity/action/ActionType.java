package com.zennenor.android.rasmobile.activity.action;

/**
 * The actions offered for one site, in the order they are listed.
 */
public enum ActionType {
	WATCH,
	SEARCH,
	CALL
}
