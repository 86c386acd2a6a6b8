package com.zennenor.android.redx;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RString
 * Mutable text shared with the native part, which reads and writes its value in place
 */
@JNIimplement
public class RString {
	@JNIimplement
	private String _value = "";

	@JNIimplement
	public RString() {
	}

	/** A null value is kept as "". */
	public final void set(String value) {
		_value = (value == null) ? "" : value;
	}

	public final void clear() {
		_value = "";
	}

	public final void assign(RString other) {
		_value = other._value;
	}

	@Override
	public String toString() {
		return _value;
	}
}
