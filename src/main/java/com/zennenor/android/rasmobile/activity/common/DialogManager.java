/*
 * Holds one eagerly made instance that shows each factory's dialog at once and keeps no reference
 * to it afterwards.
 */
package com.zennenor.android.rasmobile.activity.common;

import android.app.Dialog;

/**
 * Shows the dialogs that factories build.
 */
public final class DialogManager {
	private static final DialogManager instance = new DialogManager();

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		return instance;
	}

	public void show(DialogFactory factory) {
		Dialog dialog = factory.createDialog();
		dialog.show();
	}
}
