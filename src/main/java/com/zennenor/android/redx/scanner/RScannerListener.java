package com.zennenor.android.redx.scanner;

import com.zennenor.android.redx.RDeviceInfo;

/**
 * @interface RScannerListener
 * Receives the scanner's results; called on the scanner's thread
 */
public interface RScannerListener {
	void onDeviceAuthenticated(boolean succeeded, RDeviceInfo deviceInfo);

	void onDeviceScanned(int result, RDeviceInfo deviceInfo);

	void onScanFinished(int result, int connectedCount);

	void onScanProgress(int current, int total);
}
