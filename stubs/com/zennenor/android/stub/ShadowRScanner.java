// Stand-in for the scanner of the native library (libredx) behind RScanner, and for the devices
// it asks: a device of the table (stubs/devices.txt) at the scanned address answers with its
// information, from the scanner's own thread.
package com.zennenor.android.stub;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.scanner.RScanner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Scan results: 0 a device answered, -1 nothing answers at the address. */
@Implements(RScanner.class)
public class ShadowRScanner {
	@RealObject
	private RScanner real;

	/** Counts starts and stops, so a stopped scan reports nothing. */
	private volatile int generation;

	@Implementation
	protected long create() {
		return 1;
	}

	@Implementation
	protected void destroy(long peer) {
		generation++;
	}

	@Implementation
	protected void nativeStart(long peer, RScanInfo info) {
		final int addressType = ReflectionHelpers.<Integer>getField(info, "_addressType");
		final String address = ReflectionHelpers.getField(info, "_address").toString();
		final int port = ReflectionHelpers.<Integer>getField(info, "_port");
		final int gen = ++generation;
		DeviceTable.later(new Runnable() {
			@Override
			public void run() {
				if (gen != generation) {
					return;
				}
				DeviceTable.Device d = DeviceTable.find(addressType, address, port);
				if (d != null) {
					RDeviceInfo deviceInfo = new RDeviceInfo();
					DeviceTable.fill(deviceInfo, d, false);
					ReflectionHelpers.callInstanceMethod(real, "onDeviceScanned",
							ClassParameter.from(int.class, 0), ClassParameter.from(RDeviceInfo.class, deviceInfo));
				}
				ReflectionHelpers.callInstanceMethod(real, "onScanFinished",
						ClassParameter.from(int.class, d != null ? 0 : -1), ClassParameter.from(int.class, d != null ? 1 : 0));
			}
		});
	}

	@Implementation
	protected void nativeStop(long peer) {
		generation++;
	}
}
