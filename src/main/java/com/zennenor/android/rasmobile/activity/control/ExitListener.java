/*
 * Called when the user leaves the live view, by button or Back.
 */
package com.zennenor.android.rasmobile.activity.control;

public interface ExitListener {
	void onExit();
}
