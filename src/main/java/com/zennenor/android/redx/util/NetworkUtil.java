package com.zennenor.android.redx.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
	private NetworkUtil() {
	}

	/**
	 * True when any network interface is up. Loopback counts, as the DVRNS server may run on
	 * this machine.
	 */
	public static boolean isAvailable() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				if (interfaces.nextElement().isUp()) {
					return true;
				}
			}
		} catch (SocketException e) {
			return false;
		}
		return false;
	}
}
