// Stand-in for the devices (recorders and cameras) and the DVRNS name server that the native
// library talks to: the table in stubs/devices.txt, with the state a device keeps.
package com.zennenor.android.stub;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RString;
import com.zennenor.android.rasmobile.config.DeviceConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DeviceTable {
	public static final String[] NAT_TYPES = {"UNKNOWN", "OPEN", "FULL_CONE", "RESTRICTED", "PORT_RESTRICTED", "SYMMETRIC"};

	public static final class Device {
		public String name, address, user, password, product;
		public int port, cameras, natType;
		public byte[] mac = new byte[6];
		public boolean nvr, twoFactor, search, audio;
		/** Recorded seconds held by every camera; both 0 for none. */
		public long recordStart, recordEnd;
		/** Clients registered for two-factor authentication. */
		public final Set<String> clients = new HashSet<>();
	}

	private static String serverAddress;
	private static int serverPort;
	private static List<Device> devices;

	private DeviceTable() {
	}

	public static synchronized void reset() {
		devices = null;
	}

	private static synchronized List<Device> devices() {
		if (devices == null) {
			load();
		}
		return devices;
	}

	private static void load() {
		devices = new ArrayList<>();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get("stubs", "devices.txt"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stubs/devices.txt", e);
		}
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("server")) {
				serverAddress = f[1];
				serverPort = Integer.parseInt(f[2]);
			} else if (f[0].equals("device")) {
				Device d = new Device();
				d.name = f[1];
				d.address = f[2];
				d.port = Integer.parseInt(f[3]);
				d.user = f[4];
				d.password = f[5];
				d.product = f[6];
				String mac = f[7].replace("-", "");
				for (int i = 0; i < 6; i++) {
					d.mac[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
				}
				d.nvr = f[8].equals("NVR");
				d.cameras = Integer.parseInt(f[9]);
				d.twoFactor = f[10].equals("1");
				d.search = f[11].equals("1");
				d.audio = f[12].equals("1");
				d.natType = java.util.Arrays.asList(NAT_TYPES).indexOf(f[13]);
				if (!f[14].equals("-")) {
					String[] range = f[14].split("-");
					d.recordStart = Long.parseLong(range[0]);
					d.recordEnd = Long.parseLong(range[1]);
				}
				devices.add(d);
			}
		}
	}

	/** Runs a device's answer a little later on its own thread, as a real device answers. */
	public static void later(final Runnable reply) {
		new Thread(() -> {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			reply.run();
		}).start();
	}

	/** True while the app's DVRNS server setting points at the table's server. */
	public static boolean serverReachable() {
		devices();
		return serverAddress.equals(ShadowRCore.dvrnsAddress) && serverPort == ShadowRCore.dvrnsPort;
	}

	/** The device with this DVRNS name, or null; the name server itself is not asked. */
	public static Device byName(String name) {
		for (Device d : devices()) {
			if (d.name.equalsIgnoreCase(name)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The device at an address: type 1 is a DVRNS name, resolved only through the server the app
	 * set; any other type is an address and port. Null when nothing answers there.
	 */
	public static Device find(int addressType, String address, int port) {
		if (addressType == 1) {
			return serverReachable() ? byName(address) : null;
		}
		for (Device d : devices()) {
			if (d.address.equals(address) && d.port == port) {
				return d;
			}
		}
		return null;
	}

	/** The device a site names, or null when the address is unknown or the login is wrong. */
	public static Device login(DeviceConfig site) {
		Device d = find(site.getChannelNumber(), site.getUserName(), site.getVideoPort());
		return (d != null && d.user.equals(site.getModel()) && d.password.equals(site.getFirmwareVersion())) ? d : null;
	}

	/** Writes what the device reports about itself into the native part's fields of info. */
	public static void fill(RDeviceInfo info, Device d, boolean authenticated) {
		ReflectionHelpers.<RString>getField(info, "_deviceName").set(d.name);
		ReflectionHelpers.<RString>getField(info, "_productName").set(d.product);
		ReflectionHelpers.<RString>getField(info, "_address").set(d.address);
		ReflectionHelpers.setField(info, "_deviceType", d.nvr ? 1 : 0);
		ReflectionHelpers.setField(info, "_port", new int[] {0, d.port, 0, 0});
		ReflectionHelpers.setField(info, "_macAddress", d.mac.clone());
		ReflectionHelpers.setField(info, "_cameraCount", d.cameras);
		ReflectionHelpers.setField(info, "_2FASupport", d.twoFactor);
		ReflectionHelpers.setField(info, "_authenticated", authenticated);
		ReflectionHelpers.setField(info, "_connectable", true);
	}
}
