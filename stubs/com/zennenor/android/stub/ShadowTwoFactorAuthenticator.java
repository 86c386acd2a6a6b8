// Stand-in for the two-factor part of the native library (libredx) behind TwoFactorAuthenticator,
// and for the devices it talks to: it connects to a device of the table (stubs/devices.txt) and
// answers register and verify as that device would, from its own thread.
package com.zennenor.android.stub;

import com.zennenor.android.rasmobile.redx.TwoFactorAuthenticator;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RString;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Disconnect reasons: 1 closed by the app, 2 nothing answers at the address, 3 login refused.
 * Register: status 0 result 1 registered now, status 1 already registered, status 2 no two-factor.
 * Verify (status 0): result 0 known client, 1 unknown client, 3 two-factor off on the device.
 */
@Implements(TwoFactorAuthenticator.class)
public class ShadowTwoFactorAuthenticator {
	@RealObject
	private TwoFactorAuthenticator real;

	/** The connected device, or null. */
	private volatile DeviceTable.Device device;
	/** Counts connects and disconnects, so an answer for a closed connection is dropped. */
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
	protected int nativeConnect(long peer, final int addressType, final String address, final int port, final String user, final String password) {
		final int gen = ++generation;
		answer(gen, new Runnable() {
			@Override
			public void run() {
				DeviceTable.Device d = DeviceTable.find(addressType, address, port);
				if (d == null) {
					disconnected(2, 2, "Nothing answers at " + address + ":" + port + ".");
				} else if (!d.user.equals(user) || !d.password.equals(password)) {
					disconnected(3, 3, d.name + " refused the login of " + user + ".");
				} else {
					device = d;
					ReflectionHelpers.callInstanceMethod(real, "onConnected");
				}
			}
		});
		return 0;
	}

	@Implementation
	protected void nativeDisconnect(long peer) {
		generation++;
		if (device != null) {
			device = null;
			ReflectionHelpers.callInstanceMethod(real, "onDisconnected",
					ClassParameter.from(int.class, 1), ClassParameter.from(RDisconnectInfo.class, null));
		}
	}

	@Implementation
	protected int nativeRegister(long peer, final String clientId, String clientModel, String deviceName) {
		final DeviceTable.Device d = device;
		if (d == null) {
			return -1;
		}
		answer(generation, new Runnable() {
			@Override
			public void run() {
				int status = 0;
				int result = 0;
				synchronized (d.clients) {
					if (!d.twoFactor) {
						status = 2;
					} else if (d.clients.contains(clientId)) {
						status = 1;
					} else {
						d.clients.add(clientId);
						result = 1;
					}
				}
				result("onRegisterResult", status, result);
			}
		});
		return 0;
	}

	@Implementation
	protected int nativeVerify(long peer, final String clientId, String clientModel, String deviceName) {
		final DeviceTable.Device d = device;
		if (d == null) {
			return -1;
		}
		answer(generation, new Runnable() {
			@Override
			public void run() {
				int result;
				synchronized (d.clients) {
					result = !d.twoFactor ? 3 : d.clients.contains(clientId) ? 0 : 1;
				}
				result("onVerificationResult", 0, result);
			}
		});
		return 0;
	}

	private void result(String callback, int status, int result) {
		ReflectionHelpers.callInstanceMethod(real, callback,
				ClassParameter.from(int.class, status), ClassParameter.from(int.class, result));
	}

	private void disconnected(int reason, int code, String text) {
		RDisconnectInfo info = new RDisconnectInfo();
		ReflectionHelpers.setField(info, "_code", code);
		ReflectionHelpers.<RString>getField(info, "_message").set(text);
		ReflectionHelpers.callInstanceMethod(real, "onDisconnected",
				ClassParameter.from(int.class, reason), ClassParameter.from(RDisconnectInfo.class, info));
	}

	/** Runs the device's answer a little later on its own thread, unless the connection was closed. */
	private void answer(final int gen, final Runnable reply) {
		DeviceTable.later(() -> {
			if (gen == generation) {
				reply.run();
			}
		});
	}
}
