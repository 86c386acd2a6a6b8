// Stand-in for the DVRNS name query of the native library (libredx) behind RQuerier: the server
// set with RCore.setDvrnsServer answers from the device table in stubs/devices.txt.
package com.zennenor.android.stub;

import com.zennenor.android.redx.RQueryResult;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.util.RQuerier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(RQuerier.class)
public class ShadowRQuerier {
	/** The library's result codes (ResultCode). */
	static final int SUCCESS = 0, NOT_FOUND = 1, CONNECTION_FAILED = 2;

	/**
	 * Another server than the table's fails to connect; a name not in the table is not found.
	 * A known name gives its address as the primary IP (no secondary), port 1 = its port,
	 * port 3 = port + 1 when it offers search, port 5 = port + 2 when it offers audio (else 0),
	 * and its NAT type name.
	 */
	@Implementation
	protected static void nativeQuery(RString name, RQueryResult result) {
		if (!DeviceTable.serverReachable()) {
			ReflectionHelpers.setField(result, "_result", CONNECTION_FAILED);
			return;
		}
		DeviceTable.Device d = DeviceTable.byName(name.toString());
		if (d == null) {
			ReflectionHelpers.setField(result, "_result", NOT_FOUND);
			return;
		}
		ReflectionHelpers.<RString>getField(result, "_name").set(d.name);
		RString address = new RString();
		address.set(d.address);
		ReflectionHelpers.setField(result, "_ipAddress", new RString[] {address, new RString()});
		int[] port = ReflectionHelpers.getField(result, "_port");
		port[1] = d.port;
		port[3] = d.search ? d.port + 1 : 0;
		port[5] = d.audio ? d.port + 2 : 0;
		ReflectionHelpers.<RString>getField(result, "_natType").set(DeviceTable.NAT_TYPES[d.natType]);
		ReflectionHelpers.setField(result, "_macAddress", d.mac.clone());
		ReflectionHelpers.setField(result, "_result", SUCCESS);
	}
}
