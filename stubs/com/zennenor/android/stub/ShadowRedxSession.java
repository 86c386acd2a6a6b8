// Stand-in for the live-view part of the native library (libredx) behind RedxSession, and for the
// device it streams from: it logs in to a device of the table (stubs/devices.txt), names its
// cameras, keeps its audio and stream state and counts what it sent, answering connect and select
// from its own thread as a device would.
package com.zennenor.android.stub;

import com.zennenor.android.rasmobile.redx.RedxSession;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RMotionCommand;
import com.zennenor.android.redx.RNetworkUsage;
import com.zennenor.android.redx.RString;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Disconnect reasons: 1 closed, 2 nothing answers at the address, 3 login refused.
 * Cameras are named CAM1, CAM2...; they send FRAME_RATE frames a second while streaming and shown.
 */
@Implements(RedxSession.class)
public class ShadowRedxSession {
	public static final float FRAME_RATE = 30.0f;

	/** The connected device, or null. */
	public static volatile DeviceTable.Device device;
	public static volatile boolean audio, listening, talking, streaming, shown;
	/** Bytes the device sent to this phone. */
	public static volatile long sent;
	/** The camera the last motion command moved, or -1. */
	public static volatile int moved;
	/** Counts connects and disconnects, so an answer for a closed connection is dropped. */
	private static volatile int generation;

	@Resetter
	public static void reset() {
		device = null;
		audio = listening = talking = streaming = shown = false;
		sent = 0;
		moved = -1;
		generation++;
	}

	/** The device ends the live connection with this reason. */
	public static void closeByDevice(final int reason) {
		answer(generation, new Runnable() {
			@Override
			public void run() {
				device = null;
				callback("onDisconnected", ClassParameter.from(int.class, reason),
						ClassParameter.from(RDisconnectInfo.class, info(reason, "")));
			}
		});
	}

	@Implementation
	protected long create() {
		return 1;
	}

	@Implementation
	protected boolean nativeConnect(final int addressType, final String address, final int port, final String user, final String password) {
		reset();
		answer(generation, new Runnable() {
			@Override
			public void run() {
				DeviceTable.Device d = DeviceTable.find(addressType, address, port);
				int reason = 0;
				String text = "";
				if (d == null) {
					reason = 2;
					text = "Nothing answers at " + address + ":" + port + ".";
				} else if (!d.user.equals(user) || !d.password.equals(password)) {
					reason = 3;
					text = d.name + " refused the login of " + user + ".";
				} else {
					device = d;
					ShadowRCore.lastDevice = d;
					shown = true;
					for (int i = 0; i < d.cameras; i++) {
						sent += name(i).length();
					}
				}
				callback("onConnected", ClassParameter.from(boolean.class, reason == 0),
						ClassParameter.from(int.class, reason), ClassParameter.from(RDisconnectInfo.class, reason == 0 ? null : info(reason, text)));
			}
		});
		return true;
	}

	@Implementation
	protected void nativeDisconnect() {
		reset();
	}

	/** Cameras of the connected device, 0 when none is. */
	static int cameraCount() {
		DeviceTable.Device d = device;
		return d == null ? 0 : d.cameras;
	}

	@Implementation
	protected int nativeGetChannelCount() {
		return cameraCount();
	}

	@Implementation
	protected String nativeGetChannelName(int channel) {
		DeviceTable.Device d = device;
		return (d == null || channel < 0 || channel >= d.cameras) ? null : name(channel);
	}

	@Implementation
	protected boolean nativeIsNvr() {
		DeviceTable.Device d = device;
		return d != null && d.nvr;
	}

	@Implementation
	protected boolean nativeIsAudioSupported() {
		DeviceTable.Device d = device;
		return d != null && d.audio;
	}

	@Implementation
	protected boolean nativeIsAudioActive() {
		return audio;
	}

	/** Audio on listens to the device; off ends listening and talking. */
	@Implementation
	protected boolean nativeSetAudio(boolean on) {
		if (!nativeIsAudioSupported()) {
			return false;
		}
		audio = on;
		listening = on;
		talking = false;
		return true;
	}

	@Implementation
	protected boolean nativeSetListening(int deviceType, boolean on) {
		if (!audioOf(deviceType)) {
			return false;
		}
		listening = on;
		return true;
	}

	@Implementation
	protected boolean nativeSetTalking(int deviceType, boolean on) {
		if (!audioOf(deviceType)) {
			return false;
		}
		talking = on;
		return true;
	}

	/** The device shows the camera on the tile and says so. */
	@Implementation
	protected boolean nativeSelect(final int tile, final int camera) {
		if (camera < 0 || camera >= nativeGetChannelCount()) {
			return false;
		}
		answer(generation, new Runnable() {
			@Override
			public void run() {
				callback("onChannelChanged", ClassParameter.from(int.class, tile), ClassParameter.from(int.class, camera));
			}
		});
		return true;
	}

	@Implementation
	protected boolean nativeSendMotionCommand(int channel, RMotionCommand command) {
		if (channel < 0 || channel >= nativeGetChannelCount()) {
			return false;
		}
		moved = channel;
		return true;
	}

	@Implementation
	protected boolean nativeGetNetworkUsage(RNetworkUsage usage) {
		if (device == null) {
			return false;
		}
		ReflectionHelpers.setField(usage, "_bytes", sent);
		return true;
	}

	@Implementation
	protected float nativeGetFrameRate() {
		return (device != null && streaming && shown) ? FRAME_RATE : 0.0f;
	}

	@Implementation
	protected void nativeSetState(boolean on) {
		shown = on;
	}

	@Implementation
	protected void nativeResume() {
		streaming = device != null;
	}

	@Implementation
	protected void nativeStop() {
		streaming = false;
	}

	private boolean audioOf(int deviceType) {
		DeviceTable.Device d = device;
		return d != null && audio && deviceType == (d.nvr ? 1 : 0);
	}

	private static String name(int camera) {
		return "CAM" + (camera + 1);
	}

	private static RDisconnectInfo info(int code, String text) {
		RDisconnectInfo info = new RDisconnectInfo();
		ReflectionHelpers.setField(info, "_code", code);
		ReflectionHelpers.<RString>getField(info, "_message").set(text);
		return info;
	}

	private static void callback(String name, ClassParameter<?>... parameters) {
		ReflectionHelpers.callInstanceMethod(RedxSession.getInstance(), name, parameters);
	}

	/** Runs the device's answer a little later on its own thread, unless the connection was closed. */
	private static void answer(final int gen, final Runnable reply) {
		DeviceTable.later(() -> {
			if (gen == generation) {
				reply.run();
			}
		});
	}
}
