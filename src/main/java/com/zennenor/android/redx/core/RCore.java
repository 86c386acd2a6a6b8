package com.zennenor.android.redx.core;

import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.CharSetType;
import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RCore
 * The class RCore
 * provides core functionality
 * It is implemented as a singleton
 */
@JNIimplement
public class RCore {
	private static final String TAG = RCore.class.getSimpleName();
	/**
	 * Created on the first getInstance call and then held by this static field.
	 */
	private static RCore instance = null;

	/**
	 * @var _peer
	 * pointer to a core object in the native part.
	 */	
	@JNIimplement
	private long _peer;

	/**
	 * @function getInstance
	 * static function for getting the core object
	 * @return core object
	 */
	public static RCore getInstance() {
		if (instance == null) {
			instance = new RCore();
		}
		return instance;
	}

	@JNIimplement
	private RCore() {
		// The native core is created once per RCore. Its handle lives in _peer until release sets
		// it back to 0.
		_peer = create();
	}

	@JNIimplement
	private native long create();

	@JNIimplement
	private native void destroy(long peer);

	private synchronized void release() {
		// A zero handle means nothing to free, so repeated calls destroy only once. Synchronized
		// keeps two callers from both passing the check.
		if(_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	

	@JNIimplement
	private native void nativeSetImageFormat(int format);

	@JNIimplement
	private native void nativeSetImageSize(int width, int height);

	@JNIimplement
	private native void nativeSetDefaultCharSet(int charSet);

	@JNIimplement
	private native void nativeSetClientDeviceId(String clientDeviceId);

	@JNIimplement
	private native String nativeDvrnsServerAddress();

	@JNIimplement
	private native int nativeDvrnsServerPort();

	@JNIimplement
	private native void nativeSetDvrnsServer(String address, int port);

	@JNIimplement
	private native void nativeSetLowNetwork(boolean lowNetwork);

	@JNIimplement
	private native RSize nativeGetImageSize();

	@JNIimplement
	private native int nativeGetLastConnectionType();

	@JNIimplement
	private native void nativeSetDewarpingEnable(boolean enable);

	@JNIimplement
	private native void nativeSetDecodedBufferSize(int size);

	@JNIimplement
	private native void nativeSetDecodedBufferPoolSize(int size);

	@JNIimplement
	private native int nativeGetEventFromUnknownPushEvent(int originalPushEvent);

	@JNIimplement
	private native void nativeSetOEM(int oem);

	
	@JNIimplement
	private native int nativeGetImageFormat();

	@JNIimplement
	private native int nativeGetNatType();

	@JNIimplement
	private native int nativeGetLocalNatType(String domainName);


	@JNIimplement
	private native int nativeSetDefaultCharSetByRegion(String iso3166, String iso639);


	@JNIimplement
	private native String nativeGetClientDeviceId();


	/**
	 * @function getEventFromUnknownPushEvent
	 * 
	 * @brief Gets common push event from an unknown push event
	 * @param originalPushEvent original push event
	 * @return common push event
	 */
	public final int getEventFromUnknownPushEvent(int originalPushEvent) {
		return nativeGetEventFromUnknownPushEvent(originalPushEvent);
	}

	/**
	 * @function setClientDeviceId
	 * 
	 * @brief Sets client device identity
	 * @param clientDeviceId clientDeviceId
	 */	
	public final void setClientDeviceId(String clientDeviceId) {
		nativeSetClientDeviceId(clientDeviceId);
	}

	/**
	 * @function setDvrnsServer
	 * 
	 * @brief  Sets the DR-NS server
	 * @param  server Domain or URL
	 * @param  port port
	 */	
	public final void setDvrnsServer(String server, int port) {
		nativeSetDvrnsServer(server, port);
	}

	/**
	 * @function setLowNetwork
	 * 
	 * @brief  Enables low network mode
	 * @param  enabled enabled
	 */	
	public final void setLowNetwork(boolean enabled) {
		nativeSetLowNetwork(enabled);
	}

	/**
	 * @function getImageSize
	 * 
	 * @brief Gets current decoding image buffer size
	 * @return image size
	 */	
	public final RSize getImageSize() {
		return nativeGetImageSize();
	}

	/**
	 * @function getImageFormat
	 * 
	 * @brief Gets decoding image format
	 * @return image format 
	 */	
	public final int getImageFormat() {
		return nativeGetImageFormat();
	}

	/**
	 * @function setOEM
	 * 
	 * @brief  Sets OEM type
	 * @param   oem  oem type
	 */	
	public final void setOEM(int oem) {
		nativeSetOEM(oem);
	}

	/**
	 * @function getNatType
	 * 
	 * @brief Gets NAT type
	 * @return  nat type
	 */	
	public final int getNatType() {
		return nativeGetNatType();
	}

	/**
	 * @function getLastConnectionType
	 * 
	 * @brief  Gets the last connection type
	 * @return  connection type
	 */	
	public final int getLastConnectionType() {
		return nativeGetLastConnectionType();
	}

	/**
	 * @function enableDewarping
	 * 
	 * @brief  Enables dewarping
	 */	
	public final void enableDewarping() {
		// Always passes true; there is no Java call here that disables dewarping.
		nativeSetDewarpingEnable(true);
	}
	
	/**
	 * @function setImageSize
	 * 
	 * @brief Sets sizes of decoding  image
	 * @param size image size
	 */
	public final void setImageSize(RSize size) {
		// A null size throws NullPointerException before the native call.
		nativeSetImageSize(size.getWidth(), size.getHeight());
	}
	
	/**
	 * @function setDefaultCharSet
	 * 
	 * @brief Sets default charset type
	 * @param charSetType Char set type
	 */
	public final void setDefaultCharSet(CharSetType charSetType) {
		// A null charSetType throws NullPointerException; only its index is passed to the native
		// part.
		nativeSetDefaultCharSet(charSetType.toIndex());
	}

	/**
	 * @function setImageFormat
	 * 
	 * @brief Sets format of decoding  image
	 * @param format image format
	 */
	public final void setImageFormat(int format) {
		nativeSetImageFormat(format);
	}

	/**
	 * @function getLocalNatType
	 * 
	 * @brief Gets local NAT type
	 * @param domainAddress Domain or URL
	 * @return nat type
	 * */
	public final int getLocalNatType(String domainAddress) {
		return nativeGetLocalNatType(domainAddress);
	}

	/**
	 * @brief Releases the native core object
	 * */
	@Override
	protected final void finalize() throws Throwable {
		// An Exception from release is printed, not propagated, and super.finalize runs either
		// way.
		try {
			release();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}
	
	public final void setDecodedBufferSize() {
	    // Fixed size 0x1000000 = 16,777,216 (2^24). The method takes no argument.
	    nativeSetDecodedBufferSize(0x1000000);
	}
	
	public final void setDecodedBufferPoolSize() {
	    // The pool size is fixed at 12.
	    nativeSetDecodedBufferPoolSize(12);
	}
}
