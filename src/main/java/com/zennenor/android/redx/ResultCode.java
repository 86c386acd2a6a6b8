package com.zennenor.android.redx;

/**
 * @class ResultCode
 * Result of a network request, as the int code the native part writes
 */
public enum ResultCode {
	SUCCESS(0),
	NOT_FOUND(1),
	CONNECTION_FAILED(2),
	/** Any code that has no name here. */
	UNKNOWN(-1);

	private final int value;

	ResultCode(int value) {
		this.value = value;
	}

	public static ResultCode fromValue(int value) {
		for (ResultCode code : values()) {
			if (code.value == value) {
				return code;
			}
		}
		return UNKNOWN;
	}
}
