// Stand-in for the native core of the library (libredx) behind RCore: it keeps the DVRNS server
// and the settings the app hands it, and answers NAT and push event questions from the table.
package com.zennenor.android.stub;

import com.zennenor.android.redx.core.RCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RCore.class)
public class ShadowRCore {
	public static String dvrnsAddress = "";
	public static int dvrnsPort;
	public static boolean lowNetwork;
	public static int charSet;
	/** The device of the last live connection, set by the session's stand-in. */
	public static DeviceTable.Device lastDevice;

	@Implementation
	protected long create() {
		return 1;
	}

	@Implementation
	protected void destroy(long peer) {
	}

	@Implementation
	protected void nativeSetDvrnsServer(String address, int port) {
		dvrnsAddress = address;
		dvrnsPort = port;
	}

	@Implementation
	protected String nativeDvrnsServerAddress() {
		return dvrnsAddress;
	}

	@Implementation
	protected int nativeDvrnsServerPort() {
		return dvrnsPort;
	}

	@Implementation
	protected void nativeSetLowNetwork(boolean enabled) {
		lowNetwork = enabled;
	}

	@Implementation
	protected void nativeSetDefaultCharSet(int index) {
		charSet = index;
	}

	/** The NAT type the last connected device reported. */
	@Implementation
	protected int nativeGetNatType() {
		return lastDevice == null ? 0 : lastDevice.natType;
	}

	/** The NAT type the name server holds for a device name, 0 when it has none. */
	@Implementation
	protected int nativeGetLocalNatType(String domainName) {
		DeviceTable.Device d = DeviceTable.serverReachable() ? DeviceTable.byName(domainName) : null;
		return d == null ? 0 : d.natType;
	}

	/** Codes above 1000 are vendor events; each maps to the common event (code % 10) + 1. */
	@Implementation
	protected int nativeGetEventFromUnknownPushEvent(int code) {
		return code % 10 + 1;
	}
}
