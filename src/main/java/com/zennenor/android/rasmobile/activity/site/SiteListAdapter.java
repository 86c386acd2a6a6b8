/*
 * Builds each row of the two-factor site list in code, with no layout file: a vertical stack of
 * three texts on the left and a Reset button on the right. getView reuses a recycled row when the
 * list passes one, then refills its texts and click handlers for the current position. A reused
 * row therefore never reports the name of the site it showed before.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.DeviceConfig;

import java.util.List;

/**
 * Rows of the two-factor site list: the site's name, its two-factor step and whether its device
 * supports two-factor authentication, with a Reset button. Taps go to the SiteItemListener by
 * site name.
 */
public class SiteListAdapter extends BaseAdapter {
	private final Context context;
	private final SiteItemListener listener;
	private List<DeviceConfig> items;

	public SiteListAdapter(Context context, List<DeviceConfig> items, SiteItemListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Only swaps the list; the shown rows change when the adapter's notifyDataSetChanged is
	 * called.
	 */
	public void setItems(List<DeviceConfig> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place, not the site, when the
		// list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = items.get(position).getName();
		// A recycled view is taken to be a row this method built, with the text stack at child 0
		// and the button at child 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			row.setPadding(pad, pad, pad, pad);

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			// Child 0 shows the name in 18sp, child 1 the two-factor step text, child 2 whether
			// two-factor is supported.
			for (int i = 0; i < 3; i++) {
				texts.addView(new TextView(context));
			}
			((TextView) texts.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Width 0 with weight 1 lets the texts take all the width the button leaves.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			Button reset = new Button(context);
			reset.setText(context.getString(R.string.RS_TFA_RESET));
			// Keeps the button out of the focus order so it does not take focus from the row.
			reset.setFocusable(false);
			row.addView(reset, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		DeviceConfig site = items.get(position);
		LinearLayout texts = (LinearLayout) row.getChildAt(0);
		((TextView) texts.getChildAt(0)).setText(name);
		((TextView) texts.getChildAt(1)).setText(site.getRegisterCommandText());
		((TextView) texts.getChildAt(2)).setText(context.getString(site.isReserved() ? R.string.RS_TFA_SUPPORTED : R.string.RS_TFA_NOT_SUPPORTED));

		// Handlers are set again on every call because a recycled row still holds the ones bound
		// to the earlier site's name.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSiteClicked(name);
			}
		});
		row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSiteResetRequested(name);
			}
		});
		return row;
	}
}
