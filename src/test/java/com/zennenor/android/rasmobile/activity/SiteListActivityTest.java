/*
 * Drives the site list through Robolectric. The list shows the two demo sites, and a tap opens an
 * action dialog whose items start Watch, start Search or dial. The options menu starts three other
 * screens. START_TYPE extras either open the selected site's actions at once or export the sites
 * to a file. Settings live in the AppSettings singleton, so tests set the fields they rely on.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.config.SiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The site list, a site's actions, the menu and the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class SiteListActivityTest {
	private SiteListActivity open(Intent intent) {
		return Robolectric.buildActivity(SiteListActivity.class, intent).setup().get();
	}

	/** Taps the site at position and picks the action (0 Watch, 1 Search, 2 Call). */
	private Intent pick(SiteListActivity activity, int position, int action) {
		// Taps the list row, then the item in the dialog that tap opened. The result is the next
		// started activity, or null when the action started none.
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void newUserOpensDemoSiteActions() {
		SiteListActivity activity = open(new Intent());
		assertTrue(SiteListActivity.isActive());
		ListView list = activity.findViewById(android.R.id.list);
		// A new user's demo sites come in this order, so row 0 is LS Demo and row 1 is LX Demo.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("LS Demo", list.getAdapter().getItem(0));
		assertEquals("LX Demo", list.getAdapter().getItem(1));

		Intent watch = pick(activity, 1, 0);
		assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
		assertEquals("LX Demo", watch.getStringExtra("SITE_NAME"));

		Intent search = pick(activity, 0, 1);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("LS Demo", search.getStringExtra("SITE_NAME"));
	}

	@Test
	public void callDialsNumberOrShowsToastWithoutOne() {
		SiteListActivity activity = open(new Intent());
		// The number is read when Call is picked, so setting it after the screen opens still takes
		// effect.
		AppSettings.getInstance().setPhoneNumber("5551234");
		Intent dial = pick(activity, 0, 2);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());

		AppSettings.getInstance().setPhoneNumber("");
		// With an empty number, Call starts nothing and shows the "number not set" string instead.
		assertEquals(null, pick(activity, 0, 2));
		assertEquals(activity.getString(com.hdpro.android.promviewer.R.string.RS_RECIPIENT_NUMBER_IS_NOT_SET),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensTwoFactorQueryAndPushScreens() {
		SiteListActivity activity = open(new Intent());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Menu positions 0 to 2 must map to these screens in this order, and each selection must
		// report that it was handled.
		Class<?>[] screens = {TwoFactorAuthenticationActivity.class, FenQuerierActivity.class, PushMessageActivity.class};
		for (int i = 0; i < screens.length; i++) {
			assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void disclaimerLeaveClosesList() {
		// Clearing the flag before opening makes the disclaimer appear. Leave must finish the list
		// and leave the flag unaccepted.
		AppSettings.getInstance().setDisclaimerAccepted(false);
		SiteListActivity activity = open(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertFalse(AppSettings.getInstance().isDisclaimerAccepted());
	}

	@Test
	public void disclaimerAcceptIsSaved() {
		AppSettings settings = AppSettings.getInstance();
		// Saving false first fixes the stored value. After Accept, the in-memory flag is reset and
		// reloaded, so the final true can only come from Accept having written it to storage.
		settings.setDisclaimerAccepted(false);
		settings.saveSettings(RuntimeEnvironment.getApplication());
		SiteListActivity activity = open(new Intent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		settings.setDisclaimerAccepted(false);
		settings.loadSettings(RuntimeEnvironment.getApplication());
		assertTrue(settings.isDisclaimerAccepted());
	}

	@Test
	public void startTypeTwoOpensSelectedSiteActions() {
		// START_TYPE 2 opens the action dialog for the site already selected in SiteManager
		// without any tap; item 1 is Search.
		SiteManager.getInstance().select(SiteManager.getInstance().findSite("LX Demo"));
		SiteListActivity activity = open(new Intent().putExtra("START_TYPE", 2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("LX Demo", shadowOf(activity).getNextStartedActivity().getStringExtra("SITE_NAME"));
	}

	@Test
	public void startTypeOneExportsSites() throws Exception {
		// START_TYPE 1 writes the sites to EXPORT_SETUP_PATH while the screen opens; here that is
		// a file in the app's cache directory.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "setup.xml");
		open(new Intent().putExtra("START_TYPE", 1).putExtra("EXPORT_SETUP_PATH", file.getPath()));
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("LS Demo") && xml.contains("LX Demo"));
	}
}
