/*
 * Shows one ListView whose adapter wraps the list PushManager returns when the screen is created.
 * Each row is a PushMessageItemView bound to one message and built with this activity as a second
 * argument. All rows share one click listener, which opens SearchActivity with the row's text,
 * camera index and time as extras.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.push.PushManager;
import com.zennenor.android.rasmobile.push.PushMessage;

import java.util.List;

/**
 * Lists the received push messages; a tap opens the search screen at the message's site, camera
 * and time.
 */
public class PushMessageActivity extends Activity {
	/**
	 * One listener for every row; it casts the clicked view, so it may only be attached to
	 * PushMessageItemView rows.
	 */
	final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			PushMessageItemView item = (PushMessageItemView) view;
			Intent intent = new Intent(PushMessageActivity.this, SearchActivity.class);
			// The message text is sent as the site name, which SearchActivity looks up with
			// SiteManager.findSite.
			intent.putExtra("SITE_NAME", item.getMessageText());
			intent.putExtra("CAMERA", item.getCameraIndex());
			intent.putExtra("TIME", item.getTimeMillis());
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.RS_PUSH_MESSAGES);
		ListView listView = new ListView(this);
		// The adapter keeps the list it receives and reads its size and items from it.
		listView.setAdapter(new MessageAdapter(PushManager.getInstance().getMessages()));
		setContentView(listView);
	}

	private final class MessageAdapter extends BaseAdapter {
		private final List<PushMessage> messages;

		MessageAdapter(List<PushMessage> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id; ids are not stable across changes to the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and bound to the new message instead of being built again.
			PushMessageItemView view = convertView != null ? (PushMessageItemView) convertView
					: new PushMessageItemView(PushMessageActivity.this, PushMessageActivity.this);
			view.bind(messages.get(position));
			return view;
		}
	}
}
