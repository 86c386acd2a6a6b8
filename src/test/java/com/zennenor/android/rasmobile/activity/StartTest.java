/*
 * Checks the launch path. SplashActivity starts the site list from its own thread and then
 * finishes, and the intent it starts passes on the start type, site and export path. The first
 * test also builds the site list from that intent, prints its texts and draws its window into a
 * PNG. GraphicsMode NATIVE lets that drawing use Android's native graphics.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennenor.android.rasmobile.config.SiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * launcherOpensSiteList is also the README's start command: it prints the screen in front
 * and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent startSplash(Intent intent) throws InterruptedException {
		intent.setClassName(app, SplashActivity.class.getName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// Polls every 50 ms for up to ten seconds until an activity has been started and the
		// splash is finishing. The started intent is taken from the application only until one is
		// seen, since each call consumes it.
		long deadline = System.currentTimeMillis() + 10000;
		Intent next = null;
		// The start thread starts the site list, then finishes the splash.
		while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
		}
		assertTrue(splash.isFinishing());
		return next;
	}

	/**
	 * Walks the view tree depth first and records the text of every TextView, buttons included,
	 * since Button is a TextView.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void launcherOpensSiteList() throws Exception {
		// Both settings files must already exist before any activity in this test has run.
		assertTrue(new File(app.getFilesDir(), "settings.xml").exists());
		assertTrue(new File(app.getFilesDir(), "sites.xml").exists());

		// With the delay on, at least 3000 ms must pass between building the splash and its
		// finishing.
		SplashActivity.config.showDelay = true;
		long start = System.currentTimeMillis();
		Intent next = startSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(SiteListActivity.class.getName(), next.getComponent().getClassName());

		Activity front = Robolectric.buildActivity(SiteListActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		View decor = front.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		assertTrue(texts.toString(), texts.contains("LS Demo") && texts.contains("LX Demo"));

		System.out.println("Screen in front: " + front.getClass().getSimpleName() + " " + texts);
		// The bitmap takes the decor view's laid-out size. The PNG goes to "target" relative to
		// the working directory, which must already exist for the stream to open.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void startTypesHandOnSiteAndPath() throws Exception {
		SplashActivity.config.showDelay = false;
		// START_TYPE 2 with a site name selects that site in SiteManager and passes the type on;
		// START_TYPE 1 passes the export path on unchanged.
		Intent next = startSplash(new Intent().putExtra("START_TYPE", 2).putExtra("SITE_NAME", "LX Demo"));
		assertEquals(2, next.getIntExtra("START_TYPE", 0));
		assertEquals("LX Demo", SiteManager.getInstance().getSelected().getName());

		next = startSplash(new Intent().putExtra("START_TYPE", 1).putExtra("EXPORT_SETUP_PATH", "/sdcard/setup.xml"));
		assertEquals("/sdcard/setup.xml", next.getStringExtra("EXPORT_SETUP_PATH"));
	}
}
