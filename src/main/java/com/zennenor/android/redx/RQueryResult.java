package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RQueryResult
 * Result of a network query filled in by the native part
 */

@JNIimplement
public final class RQueryResult {
	
	/**
	 * @var _result
	 * Network query result code
	 */
	@JNIimplement
	private int			  _result;
	
	/**
	 * @var _name
	 * Name of the network object
	 */
	@JNIimplement
	private RString 	  _name;
	
	/**
	 * @var _ipAddress
	 * IP address of the network object
	 */
	@JNIimplement
	private RString[] 	  _ipAddress;
	
	/**
	 * @var _port
	 * Port of the network object
	 */
	@JNIimplement
	private int[] 		  _port;
	
	/**
	 * @var _natType
	 * Network Address Translation (NAT) type of the network object
	 */
	@JNIimplement
	private RString 	  _natType;
	
	/**
	 * @var _macAddress
	 * MAC address of the network object
	 */
	@JNIimplement
	private byte[] 		  _macAddress;
	
	/**
	 * @brief constructor
	 */
	@JNIimplement
	public RQueryResult() {
		super();
		_result = 0;
		_name	= new RString();
		// The two RString slots are left null until the native part fills them; getIpAddress
		// returns "" for a null slot.
		_ipAddress = new RString[2];
		// Ten slots are allocated, but getPort reads only indices 0 to 5.
		_port      = new int[10];
		_natType   = new RString();
		_macAddress = new byte[6];
	}

	/**
	 * @function getIpAddress
	 * @param index address index (0 or 1)
	 * @return IP address, or an empty string if not available
	 */
	private String getIpAddress(int index) {
		// Returns "" when the array is null, shorter than 2, the index is 2 or more, or the slot
		// is null.
		return (_ipAddress != null && _ipAddress.length >= 2 && index < 2 && _ipAddress[index] != null ? _ipAddress[index].toString() : "");
	}
	
	/**
	 * @function getPort
	 * @param index port index
	 * @return port of the network unit, or 0 if not available
	 */
	private int getPort(int index) {
		// Returns 0 when the array is null or shorter than 6, or the index is 6 or more.
		return (_port != null && _port.length >= 6 && index < 6 ?
				_port[index] : 0);
	}
	
	/**
	 * @function getResult
	 * Gets the result of the network request
	 * @return result of the network request
	 */
	public final ResultCode getResult() {
		// Converted on every call from the int code the native part writes.
		return ResultCode.fromValue(_result);
	}
	
	/**
	 * @function getPrimaryIpAddress
	 * Gets the primary IP address
	 * @return primary IP address
	 */
	public final String getPrimaryIpAddress() {
		return getIpAddress(0);
	}
	
	/**
	 * @function getSecondaryIpAddress
	 * Gets the secondary IP address
	 * @return secondary IP address
	 */
	public final String getSecondaryIpAddress() {
		return getIpAddress(1);
	}
	
	/**
	 * @function getPort1
	 * Gets the port1
	 * @return port1
	 */
	public final int getPort1() {
		return getPort(1);
	}
	
	/**
	 * @function getPort3
	 * Gets the port3
	 * @return port3
	 */
	public final int getPort3() {
		return getPort(3);
	}
	
	/**
	 * @function getPort5
	 * Gets the port5
	 * @return port5
	 */
	public final int getPort5() {
		return getPort(5);
	}
	
	/**
	 * @function getNatType
	 * Gets the NAT type of the network object
	 * @return NAT type of the network object
	 */
	public final String getNatType() {
		return (_natType != null ? _natType.toString() : "");
	}
}
