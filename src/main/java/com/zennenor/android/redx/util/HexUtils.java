package com.zennenor.android.redx.util;

/**
 * @class HexUtils
 * Hexadecimal text of bytes
 */
public final class HexUtils {
	private HexUtils() {
	}

	/** Two upper-case hex digits, e.g. 0x1A gives "1A". */
	public static String toHex(byte value) {
		return String.format("%02X", value & 0xFF);
	}

	/** The value 0..15 of a hex digit of either case; any other character gives 0. */
	public static int parseNibble(char c) {
		int value = Character.digit(c, 16);
		return (value < 0) ? 0 : value;
	}
}
