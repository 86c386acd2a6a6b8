/*
 * Drives the two-factor screen against DeviceTable, whose static table remembers which phones each
 * device has registered. Tapping a site's row sends that site's current step, Register or Verify.
 * The device's answer shows a toast and moves the step stored on the site. A menu item scans every
 * site and sets each one's support flag, and each row's button resets the step after a
 * confirmation. Steps and flags are read from SiteManager's sites, and also after a reload from
 * storage where a test needs them saved.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.widget.header.DeviceNameHeaderView;
import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.redx.TwoFactorStep;
import com.zennenor.android.redx.RDeviceInfo;

import com.zennenor.android.stub.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Registering, verifying, scanning and resetting sites for two-factor authentication. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorAuthenticationActivityTest {
	/**
	 * Kept so a test can pause and resume the screen around a reload from storage.
	 */
	private ActivityController<TwoFactorAuthenticationActivity> controller;
	private TwoFactorAuthenticationActivity activity;

	/** Devices forget the phones registered in other tests. */
	@Before
	public void freshDevices() {
		// DeviceTable is static, so without a reset a phone registered in one test would make
		// Register answer "already registered" in the next.
		DeviceTable.reset();
	}

	private void open() {
		controller = Robolectric.buildActivity(TwoFactorAuthenticationActivity.class).setup();
		activity = controller.get();
	}

	private static DeviceConfig site(String name) {
		return SiteManager.getInstance().findSite(name);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (!done.call() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/**
	 * Depth-first search that returns the first view of the type, the starting view included, or
	 * null when there is none.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row the list shows for a site. */
	private View row(String name) {
		// Builds a fresh row through the adapter with no view to reuse, so its texts and click
		// listeners reflect the site's current state rather than a row laid out earlier.
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (((DeviceConfig) activity.adapter.getItem(i)).getName().equals(name)) {
				return activity.adapter.getView(i, null, list);
			}
		}
		// A site that is not listed fails with its name as the message.
		throw new AssertionError(name);
	}

	/** The texts a view shows, joined by "|". */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			// The separator goes before every part but the first, and a group with no children
			// gives an empty string.
			b.append(b.length() > 0 ? "|" : "").append(text(((ViewGroup) view).getChildAt(i)));
		}
		return b.toString();
	}

	/** Taps a site's row and returns the toast that the device's answer gives. */
	private String tap(String name) throws Exception {
		// Counting toasts before the tap lets the wait tell a new answer from an older toast with
		// the same text. Waiting for the progress dialog to close as well means the request has
		// finished.
		final int shown = ShadowToast.shownToastCount();
		row(name).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown && !activity.progressDialog.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newUserRegistersThenVerifiesTheDemoRecorder() throws Exception {
		open();
		TextView header = find(activity.getWindow().getDecorView(), DeviceNameHeaderView.class).getTextView();
		assertEquals("Device name : " + AppSettings.getInstance().getDeviceName(), header.getText().toString());
		assertEquals(2, activity.adapter.getCount());
		// Row texts read in this order: name, step button, support line, reset button. LS Demo
		// starts out not supported.
		assertEquals("LS Demo|Register|Two-factor authentication: not supported|Reset", text(row("LS Demo")));

		assertEquals("Request completed.\nThis phone is now registered. Tap the site again to verify it.", tap("LX Demo"));
		assertEquals(TwoFactorStep.Verify.value(), site("LX Demo").getRegisterCommand());
		// Pausing, then reloading SiteManager from storage, shows the Verify step was written and
		// not only held in memory.
		controller.pause();
		SiteManager.getInstance().load(RuntimeEnvironment.getApplication());
		assertEquals(TwoFactorStep.Verify.value(), site("LX Demo").getRegisterCommand());
		controller.resume();

		assertEquals("Request completed.\nThis phone is verified.", tap("LX Demo"));
	}

	@Test
	public void answersMoveTheStepAndTheSupportFlag() throws Exception {
		open();
		// Verify of a phone the recorder does not know goes back to Register.
		site("LX Demo").setRegisterCommand(TwoFactorStep.Verify.value());
		// Verify for a phone the device does not know moves the site back to Register.
		assertEquals("Request completed.\nThis phone is not registered. Tap the site to register it.", tap("LX Demo"));
		assertEquals(TwoFactorStep.Register.value(), site("LX Demo").getRegisterCommand());

		// A second register of the same phone: already registered, step Verify.
		tap("LX Demo");
		// The tap just above registered the phone and moved the step to Verify. Forcing Register
		// again makes the device answer that the phone is already known.
		site("LX Demo").setRegisterCommand(TwoFactorStep.Register.value());
		assertEquals("This phone is already registered.", tap("LX Demo"));
		assertEquals(TwoFactorStep.Verify.value(), site("LX Demo").getRegisterCommand());

		// The camera has two-factor off: register fails, verify clears its flag.
		assertEquals("The device does not support two-factor authentication.", tap("LS Demo"));
		// A failed register leaves the step at Register.
		assertEquals(TwoFactorStep.Register.value(), site("LS Demo").getRegisterCommand());
		site("LS Demo").setRegisterCommand(TwoFactorStep.Verify.value());
		// The flag is forced on first so the Verify answer can be seen clearing it.
		site("LS Demo").setReserved(true);
		assertEquals("Request completed.\nTwo-factor authentication is off on the device.", tap("LS Demo"));
		assertFalse(site("LS Demo").isReserved());
	}

	@Test
	public void wrongAddressShowsTheConnectionFailure() throws Exception {
		// No device in DeviceTable answers at this site's address. The toast names the address and
		// port that were tried, and the step stays Register.
		SiteManager.getInstance().add(DeviceConfig.create("Office", "admin", "demo", "10.0.0.9", "", false, 8016, 10019));
		open();
		assertEquals("No device answers at this address.\nNothing answers at 10.0.0.9:8016.", tap("Office"));
		assertEquals(TwoFactorStep.Register.value(), site("Office").getRegisterCommand());
	}

	@Test
	public void refreshScansEverySiteAndSetsItsSupport() throws Exception {
		open();
		site("LS Demo").setReserved(true);
		// Menu item 1000 starts the scan. Its progress dialog names each site with its position
		// and the total, LX Demo first.
		shadowOf(activity).clickMenuItem(1000);
		final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("LX Demo (1/2)", shadowOf(dialog).getMessage().toString());
		waitFor(() -> shadowOf(dialog).getMessage().toString().equals("LS Demo (2/2)"));
		waitFor(() -> !dialog.isShowing());

		assertEquals("LX Demo|Register|Two-factor authentication: supported|Reset", text(row("LX Demo")));
		// The scan cleared LS Demo's flag and set LX Demo's, and after the reload LX Demo's flag
		// is still set, so the scan saved it.
		assertFalse(site("LS Demo").isReserved());
		SiteManager.getInstance().load(RuntimeEnvironment.getApplication());
		assertTrue(site("LX Demo").isReserved());
	}

	@Test
	public void backEndsTheScanAndAnAnswerAlreadyUnderWayIsDropped() throws Exception {
		open();
		shadowOf(activity).clickMenuItem(1000);
		TwoFactorAuthenticationActivity.ScanningDialog dialog =
				(TwoFactorAuthenticationActivity.ScanningDialog) ShadowDialog.getLatestDialog();
		// Back closes the scan dialog. A scan result handed to it afterwards must be dropped, so
		// this test passes only if handling that result throws nothing.
		dialog.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		dialog.onDeviceScanned(0, new RDeviceInfo());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void resetAsksFirstAndOnlyOkGoesBackToRegister() throws Exception {
		open();
		site("LX Demo").setRegisterCommand(TwoFactorStep.Verify.value());
		find(row("LX Demo"), Button.class).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel closes the confirmation and keeps the Verify step.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
		assertEquals(TwoFactorStep.Verify.value(), site("LX Demo").getRegisterCommand());

		find(row("LX Demo"), Button.class).performClick();
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		// OK closes the confirmation, and the Register step it sets is still there after reloading
		// from storage.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
		SiteManager.getInstance().load(RuntimeEnvironment.getApplication());
		assertEquals(TwoFactorStep.Register.value(), site("LX Demo").getRegisterCommand());
	}
}
