package com.zennenor.android.redx;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennenor.android.redx.annotation.JNIimplement;

/**
 * @class RDisconnectInfo
 * Details of a closed or failed connection, filled in by the native part
 */
@JNIimplement
public class RDisconnectInfo implements Parcelable {

	/**
	 * @var _code
	 * Code the device or the library gave for the disconnection
	 */
	@JNIimplement
	private int _code;

	/**
	 * @var _message
	 * Text that comes with the code, empty when there is none
	 */
	@JNIimplement
	private RString _message = new RString();

	@JNIimplement
	public RDisconnectInfo() {
		_code = 0;
		_message.clear();
	}

	private RDisconnectInfo(Parcel in) {
		_code = in.readInt();
		_message.set(in.readString());
	}

	public static final Parcelable.Creator<RDisconnectInfo> CREATOR = new Parcelable.Creator<RDisconnectInfo>() {
		@Override
		public RDisconnectInfo createFromParcel(Parcel in) {
			return new RDisconnectInfo(in);
		}

		@Override
		public RDisconnectInfo[] newArray(int size) {
			return new RDisconnectInfo[size];
		}
	};

	/**
	 * @function getCode
	 * @return code of the disconnection
	 */
	public final int getCode() {
		return _code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_code);
		out.writeString(_message.toString());
	}

	/**
	 * @return the text that came with the disconnection
	 */
	@Override
	public String toString() {
		return _message.toString();
	}
}
