/*
 * Lays out a horizontal title bar in code. An optional icon comes first, hidden until setIcon
 * gives a nonzero resource, then an 18sp title padded away from it.
 */
package com.zennenor.android.rasmobile.activity.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: an icon followed by the title text.
 */
public class TitleBarLayout extends LinearLayout {
	private final ImageView iconView;
	private final TextView titleView;

	public TitleBarLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 8dp in pixels for this screen; at a density of 2.0 this is 16px, used around the bar and
		// to the left of the title.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);

		iconView = new ImageView(context);
		iconView.setVisibility(View.GONE);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setPadding(pad, 0, 0, 0);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** A resource id of 0 hides the icon. */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
		// setImageResource(0) clears the image, and GONE also drops the icon's space so the title
		// moves to the left edge.
		iconView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
	}
}
