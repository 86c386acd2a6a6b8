package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;

/**
 * Launcher screen. It shows the app name while SplashStartThread waits, then the thread opens the
 * site list with the start type, export path and site this screen was started with.
 */
public class SplashActivity extends Activity {
	static final class Config {
		/** The three-second wait is shown once per process; onDelayFinished turns it off. */
		boolean showDelay = true;
	}

	static final Config config = new Config();

	static Context context = null;

	static void onDelayFinished() {
		config.showDelay = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

		TextView name = new TextView(this);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(28);
		name.setText(R.string.APP_NAME);
		setContentView(name);

		Intent intent = getIntent();
		String siteName = intent.getStringExtra("SITE_NAME");
		DeviceConfig site = (siteName == null) ? null : SiteManager.getInstance().findSite(siteName);
		new SplashStartThread(this, intent.getIntExtra("START_TYPE", 0), intent.getStringExtra("EXPORT_SETUP_PATH"),
				site, intent.getExtras()).start();
	}
}
