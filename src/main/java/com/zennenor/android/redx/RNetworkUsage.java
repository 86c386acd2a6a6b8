package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RNetworkUsage
 * Network usage statistics filled in by the native part
 */

@JNIimplement
public class RNetworkUsage {
	
	@JNIimplement
	private long _bytes;
	
	@JNIimplement
	private int _fps;
	
	@JNIimplement
	private int _Bps;
	
	/** 
	 * @var remote fps
	 */
	@JNIimplement
	private int _remoteFPS;
	
	/**
	 * @brief constructor
	 */
	@JNIimplement
	public RNetworkUsage() {
		// All counters start at zero and are filled by the native part. Only _bytes has a getter
		// here.
		super();
		_bytes = 0;
		_fps = 0;
		_Bps = 0;
		_remoteFPS = 0;
	}
	
	/**
	 * @function getBytes
	 * @return bytes
	 */
	public final long getBytes() {
		return _bytes;
	}
	
}
