package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RDeviceInfo
 * Device information filled in by the native part
 */

@JNIimplement
public class RDeviceInfo {
	
	/**
	 * @var _deviceName
	 * Device name
	 */
	@JNIimplement
	private RString 	_deviceName = new RString();
	
	/**
	 * @var _productName
	 * Product name
	 */
	@JNIimplement
	private RString 	_productName = new RString();	

	/**
	 * @var _userId
	 * User id
	 */
	@JNIimplement
	private RString 	_userId = new RString();
	
	/**
	 * @var _password
	 * User password
	 */
	@JNIimplement
	private RString 	_password = new RString();
	
	/**
	 * @var _address
	 * IP address
	 */
	@JNIimplement
	private RString 	_address = new RString();
	
	/**
	 * @var _addressType
	 * IP address type
	 */
	@JNIimplement
	private int 		_addressType;
	
	/**
	 * @var _deviceType
	 * Device type
	 */
	@JNIimplement
	private int 		_deviceType;
	
	/**
	 * @var _gateway
	 * Gateway
	 */
	@JNIimplement
	private int 		_gateway;
	
	/**
	 * @var _subnetMask
	 * subnet mask
	 */
	@JNIimplement
	private int 		_subnetMask;
	
	/**
	 * @var _port
	 * Array of port numbers
	 */
	@JNIimplement
	private int[] 		_port = new int[4];
	
	/**
	 * @var _macAddress
	 * Mac address
	 */
	@JNIimplement
	private byte[] 		_macAddress = new byte[6];
	
	/**
	 * @var _isUnity
	 * Is Unity
	 */
	@JNIimplement
	private boolean 	_isUnity;
	
	/**
	 * @var _authenticated
	 * Is authenticated
	 */
	@JNIimplement
	private boolean 	_authenticated;
	
	/**
	 * @var _connectable
	 * Is connectable
	 */
	@JNIimplement
	private boolean 	_connectable;
	
	/**
	 * @var _pushSupport
	 * Supports push
	 */
	@JNIimplement
	private boolean 	_pushSupport;
	
	/**
	 * @var _useFen
	 * Use FEn
	 */
	@JNIimplement
	private boolean 	_useFen;
	
	/**
	 * @var _cameraCount
	 * number of cameras
	 */
	@JNIimplement
	private int			_cameraCount;
	
	/**
	 * @var _authFailReason
	 * reason for authorization failure
	 */
	@JNIimplement
	private int			_authFailReason;
	
	/**
	 * @var _2FASupport
	 * support of 2Factor Authorization
	 */
	@JNIimplement
	private boolean 	_2FASupport;
	
	/**
	 * @brief constructor
	 */
	@JNIimplement
	public RDeviceInfo() {
		// Reuses the RString objects created by the field initializers and empties them instead of
		// allocating new ones.
		_deviceName.clear();
		_productName.clear();
		_userId.clear();
		_password.clear();
		_address.clear();
		
		_addressType = 0;
		// Device type starts at -1, unlike the other numeric fields, which start at 0.
		_deviceType = -1;
		_gateway = 0;
		_subnetMask = 0;
		// The port and MAC arrays are allocated again here with lengths 4 and 6. copyFrom, the
		// port getters and toString index into exactly these lengths.
		_port = new int[4];
		_macAddress = new byte[6];
		_isUnity = false;
		_authenticated = false;
		_connectable = false;
		_pushSupport = false;
		_useFen = false;
		_cameraCount = 0;
		_authFailReason = 0;
		_2FASupport = false;
	}
	
	
	/**
	 * @function getProductName
	 * Gets product name
	 * @return name of the product
	 */
	public final RString getProductName() {
		return _productName;
	}
	
	/**
	 * @function copyFrom
	 * Copies all properties from another device info object
	 * @param rDeviceInfo source object
	 */
	public final void copyFrom(RDeviceInfo rDeviceInfo) {
		//assign
		_deviceName.assign(rDeviceInfo._deviceName);
		// Each string is assigned into this object's own RString instance, so references handed
		// out earlier by getProductName or getAddress still point at the same objects after the
		// copy. A null source throws NullPointerException at the first assign.
		_productName.assign(rDeviceInfo._productName);
		_userId.assign(rDeviceInfo._userId);
		_password.assign(rDeviceInfo._password);
		_address.assign(rDeviceInfo._address);
		
		_addressType = rDeviceInfo._addressType;
		_deviceType = rDeviceInfo._deviceType;
		_gateway = rDeviceInfo._gateway;
		_subnetMask = rDeviceInfo._subnetMask;
		// Copies into the existing arrays with fixed lengths 4 and 6. A source array shorter than
		// that throws ArrayIndexOutOfBoundsException after the fields above have already been
		// overwritten.
		System.arraycopy(rDeviceInfo._port, 0, _port, 0, 4);
		System.arraycopy(rDeviceInfo._macAddress, 0, _macAddress, 0, 6);
		_isUnity = rDeviceInfo._isUnity;
		_authenticated = rDeviceInfo._authenticated;
		_connectable = rDeviceInfo._connectable;
		_pushSupport = rDeviceInfo._pushSupport;
		_useFen = rDeviceInfo._useFen;
		_cameraCount = rDeviceInfo._cameraCount;
		_authFailReason = rDeviceInfo._authFailReason;
		_2FASupport = rDeviceInfo._2FASupport;
	}
		
	/**
	 * @function setCredentials
	 * Sets credentials from user ID and password
	 * @param userId user id
	 * @param password user password
	 */
	public final void setCredentials(String userId, String password) {
		// Only the user id and password change here; the authenticated flag is left as it was.
		_userId.set(userId);
		_password.set(password);
	}
	
	/**
	 * @function setAuthenticated
	 * Sets an autorisation flag
	 * @param authenticated true if the user is authorized
	 */
	public final void setAuthenticated(boolean authenticated) {
		_authenticated = authenticated;
	}
	
	/**
	 * @function getAddress
	 * Gets IP address
	 * @return IP address
	 */
	public final RString getAddress() {
		return _address;
	}
	
	/**
	 * @function getAddressType
	 * Gets IP address type
	 * @return IP address type
	 */
	public final int getAddressType() {
		return _addressType;
	}
	
	/**
	 * @function getDeviceType
	 * Gets device type
	 * @return device type
	 */
	public final int getDeviceType() {
		return _deviceType;
	}
	
	/**
	 * @function getGateway
	 * Gets gateway address
	 * @deprecated
	 * @return gateway address (integer format)
	 */
	@Deprecated
	public final int getGateway() {
		// Returns the raw int as filled in by the native part, with no conversion to a dotted
		// address.
		return _gateway;
	}
	
	/**
	 * @function getSubnetMask
	 * Gets subnet mask
	 * @deprecated
	 * @return subnet mask (integer format)
	 */
	@Deprecated
	public final int getSubnetMask() {
		return _subnetMask;
	}
	
	/**
	 * @function getPort0
	 * Gets first port
	 * @return first port
	 */
	public final int getPort0() {
		// The four port getters read fixed indices 0 to 3 of the 4-element array.
		return _port[0];
	}
	
	/**
	 * @function getPort1
	 * Gets second port
	 * @return second port
	 */
	public final int getPort1() {
		return _port[1];
	}
	
	/**
	 * @function getPort2
	 * Gets third port
	 * @return third port
	 */
	public final int getPort2() {
		return _port[2];
	}
	
	/**
	 * @function getPort3
	 * Gets fourth port
	 * @return fourth port
	 */
	public final int getPort3() {
		return _port[3];
	}
	
	/**
	 * @function getMacAddress
	 * Gets the device mac address
	 * @return device mac address
	 */
	public final byte[] getMacAddress() {
		return _macAddress;
	}
	
	/**
	 * @function isUnity
	 * Gets the unity state
	 * @return is unity (true or false)
	 */
	public final boolean isUnity() {
		return _isUnity;
	}
	
	/**
	 * @function isAuthenticated
	 * Gets the autorization state
	 * @return is authorized (true or false)
	 */
	public final boolean isAuthenticated() {
		return _authenticated;
	}
	
	/**
	 * @function isPushSupport
	 * Gets the push notification state
	 * @return is push notification supported (true or false)
	 */
	public final boolean isPushSupport() {
		return _pushSupport;
	}
	
	/**
	 * @function getCameraCount
	 * Gets number of cameras
	 * @return number of cameras
	 */
	public final int getCameraCount() {
		return _cameraCount;
	}
	
	/**
	 * @function getAuthFailReason
	 * Gets failure reason of autorisation
	 * @return authorisation failure reason code
	 */
	public final int getAuthFailReason() {
		return _authFailReason;
	}
	
	/**
	 * @function is2FASupport
	 * Gets the state of two factor autorisation
	 * @return is 2Factor autorisation (true or false)
	 */
	public final boolean is2FASupport() {
		return _2FASupport;
	}
	
	/**
	 * @function toString
	 * Gets all properties in as a text message, the password masked
	 * @return log message with all properties
	 */
	@Override
	public String toString() {
		// %02X formats a negative byte as its unsigned value, so byte -86 prints as "AA" and every
		// MAC part is two hex digits. Gateway and subnet mask are printed as plain ints.
		return "\tDevice Name: " + _deviceName.toString() + "\n" +
				"\tProduct Name: " + _productName.toString() + "\n" +
				"\tUserId: " + _userId.toString() + "\n" +
				"\tPassword: ********\n" +
				"\tAddress: " + _address.toString() + "\n" +
				"\tAddressType: " + _addressType + "\n" +
				"\tDeviceType: " + _deviceType + "\n" +
				"\tgateway: " + _gateway + "\n" +
				"\tsubnetMask: " + _subnetMask + "\n" +
				"\tport: " + String.format("%d, %d, %d, %d",_port[0],_port[1],_port[2],_port[3]) + "\n" +
				"\tmacAddress: " + String.format("%02X-%02X-%02X-%02X-%02X-%02X",_macAddress[0],_macAddress[1],_macAddress[2],_macAddress[3],_macAddress[4],_macAddress[5]) + "\n" +
				"\tUnity: " + _isUnity + "\n" +
				"\tAuthenticated: " + _authenticated + "\n" +
				"\tpushSupport: " + _pushSupport + "\n" +
				"\tuseFen: " + _useFen + "\n" +
				"\tConnectable: " + _connectable + "\n" +
				"\tCamera Count: " + _cameraCount + "\n" +
				"\t2FA: " + _2FASupport + "\n";	
	}
	
}
