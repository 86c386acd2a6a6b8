package com.zennenor.android.rasmobile.activity.common;

import android.app.Dialog;

/**
 * Builds a dialog for DialogManager to show.
 */
public interface DialogFactory {
	Dialog createDialog();
}
