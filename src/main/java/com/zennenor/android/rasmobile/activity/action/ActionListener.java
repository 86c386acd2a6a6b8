package com.zennenor.android.rasmobile.activity.action;

/**
 * Receives the action chosen for a site.
 */
public interface ActionListener {
	void onAction(ActionType action);
}
