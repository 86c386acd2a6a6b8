/*
 * Receives a motion command code with its parameter and returns a boolean.
 */
package com.zennenor.android.rasmobile.activity.grid;

import com.zennenor.android.redx.RMotionCommand;

public interface MotionCommandHandler {
	boolean onMotionCommand(int code, RMotionCommand param);
}
