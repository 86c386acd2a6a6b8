/*
 * A padded one-line header whose text the caller sets through getTextView; the view holds no
 * device name of its own.
 */
package com.zennenor.android.rasmobile.activity.widget.header;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List header that shows this phone's device name in one line of text.
 */
public class DeviceNameHeaderView extends LinearLayout {
	private final TextView textView;

	public DeviceNameHeaderView(Context context) {
		super(context);
		// 10dp converted to pixels for this display, e.g. 20px at a density of 2.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		textView = new TextView(context);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView() {
		return textView;
	}
}
