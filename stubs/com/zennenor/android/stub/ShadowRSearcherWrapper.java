// Stand-in for the native search (recorded video) part of the library behind RSearcherWrapper and
// for the device's side of a search: the device comes from the table (DeviceTable.login); each of
// its cameras holds the table's recording range; a device without search refuses.
package com.zennenor.android.stub;

import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(RSearcherWrapper.class)
public class ShadowRSearcherWrapper {
	/** The device of the open data connection, null when none. */
	private static volatile DeviceTable.Device device;
	/** Commands the device received. */
	public static final List<Integer> commands = new CopyOnWriteArrayList<>();
	/** The time (ms) the device plays from, -1 when it does not play. */
	public static volatile long playingFrom = -1;

	@RealObject
	private RSearcherWrapper real;

	/** The device answers from its own thread, as over the network. */
	private static void answer(RSearcherWrapper searcher, String callback, ClassParameter<?>... args) {
		new Thread(() -> ReflectionHelpers.callInstanceMethod(searcher, callback, args)).start();
	}

	@Implementation
	protected boolean nativeOpen(DeviceConfig site) {
		device = DeviceTable.login(site);
		answer(real, "onConnected", ClassParameter.from(boolean.class, device != null));
		return true;
	}

	@Implementation
	protected long nativeGetFirstRecordTime(int camera) {
		DeviceTable.Device d = device;
		return d != null && camera < d.cameras ? d.recordStart * 1000L : 0;
	}

	@Implementation
	protected boolean nativePlay(int camera, long timeMillis) {
		DeviceTable.Device d = device;
		if (d == null) {
			return false;
		}
		playingFrom = -1;
		if (!d.search) {
			answer(real, "onNotSupported");
		} else if (camera < 0 || camera >= d.cameras || timeMillis < d.recordStart * 1000L || timeMillis >= d.recordEnd * 1000L) {
			answer(real, "onError");
		} else {
			playingFrom = timeMillis;
		}
		return true;
	}

	/** 11213614 stops the play and closes the data connection. */
	@Implementation
	protected void nativeSendCommand(int command) {
		if (device == null) {
			return;
		}
		commands.add(command);
		if (command == 11213614) {
			device = null;
			playingFrom = -1;
			answer(real, "onStopped");
		}
	}

	@Implementation
	protected void nativeClose() {
		device = null;
		playingFrom = -1;
	}

	/** The device closes the data connection by itself. */
	public static void closeByDevice() {
		device = null;
		playingFrom = -1;
		answer(RSearcherWrapper.getInstance(), "onConnectionClosed");
	}

	/** The device restarts its search: the play stops and the app is told to start again. */
	public static void restartByDevice() {
		playingFrom = -1;
		answer(RSearcherWrapper.getInstance(), "onRestart");
	}
}
