package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RScanInfo
 * Where the scanner looks for a device; read by the native part
 */
@JNIimplement
public class RScanInfo {

	/**
	 * @var _addressType
	 * Address type (1 = DVRNS name)
	 */
	@JNIimplement
	private int _addressType;

	/**
	 * @var _address
	 * IP address or DVRNS name
	 */
	@JNIimplement
	private RString _address = new RString();

	/**
	 * @var _port
	 * Port of the device
	 */
	@JNIimplement
	private int _port;

	/**
	 * @function set
	 * Sets where to scan
	 * @param addressType address type
	 * @param address IP address or DVRNS name
	 * @param port port
	 */
	public final void set(int addressType, String address, int port) {
		_addressType = addressType;
		_address.set(address);
		_port = port;
	}
}
