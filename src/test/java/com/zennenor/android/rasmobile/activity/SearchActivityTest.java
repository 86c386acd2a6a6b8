/*
 * Exercises the search screen against ShadowRSearcherWrapper. Each test opens the screen for a
 * demo site, optionally with CAMERA and TIME extras, and waits until the static SearchStatus
 * leaves its initial state. It then drives the close control, the back key or device events from
 * the shadow. The playback start, the commands sent and the playing position are read back from
 * the shadow's static fields; the screen texts come from the activity's views.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.zennenor.android.stub.ShadowRSearcherWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The search screen plays a site's recordings and closes, stops, restarts and fails cleanly. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * Millisecond time at which the shadow starts playback when no TIME extra picks another start.
	 */
	private static final long FIRST = 1700000000000L;

	/**
	 * Polls every 20 ms for up to ten seconds, idling the main looper each time so results posted
	 * from the search thread reach the views. The final assert turns a timeout into a failure
	 * instead of a hang.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static SearchActivity open(String site, Intent extras) throws InterruptedException {
		// SITE_NAME is put after the given extras, so it wins over a SITE_NAME inside them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtras(extras).putExtra("SITE_NAME", site);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// State 0 holds until the search reports anything, so open returns only once the search
		// has produced a first state.
		waitFor(() -> SearchStatus.getState() != 0);
		return activity;
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void playsFirstRecordingAndClosesOnce() throws Exception {
		SearchActivity activity = open("LX Demo", new Intent());
		// Without extras, playback starts at the first recording and CAM1 is shown.
		assertEquals(FIRST, ShadowRSearcherWrapper.playingFrom);
		assertEquals("LX Demo", text(activity.siteView));
		assertEquals("From the first recording", text(activity.modeView));
		assertEquals("Playing", text(activity.statusView));
		assertTrue(text(activity.timeView), text(activity.timeView).matches("CAM1 .* 22:13:20"));

		// The close control, pressed twice: one stop command; the screen closes once the search ends.
		ViewGroup content = (ViewGroup) activity.statusView.getParent();
		content.getChildAt(content.getChildCount() - 1).performClick();
		content.getChildAt(content.getChildCount() - 1).performClick();
		assertFalse(activity.player.isPlaying());
		waitFor(activity::isFinishing);
		// Two presses must send exactly one command to the device, and once playback ends the
		// position reads -1.
		assertEquals(Collections.singletonList(11213614), ShadowRSearcherWrapper.commands);
		assertEquals(-1, ShadowRSearcherWrapper.playingFrom);
	}

	@Test
	public void siteWithoutSearchShowsAlertAndOkCloses() throws Exception {
		SearchActivity activity = open("LS Demo", new Intent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The remote host does not support search.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceClosingShowsToastAndCloseSendsNoStop() throws Exception {
		SearchActivity activity = open("LX Demo", new Intent());
		ShadowRSearcherWrapper.closeByDevice();
		// -200 is the state this screen shows as "Connection closed". Because the device already
		// closed the link, leaving must send no stop command.
		waitFor(() -> SearchStatus.getState() == -200);
		assertEquals("The search connection has been closed.", ShadowToast.getTextOfLatestToast());
		assertEquals("Connection closed", text(activity.statusView));

		activity.onBackPressed();
		waitFor(activity::isFinishing);
		assertTrue(ShadowRSearcherWrapper.commands.isEmpty());
	}

	@Test
	public void playPastRecordingsIsAnError() throws Exception {
		// CAMERA 1 is zero-based and shows as CAM2. TIME is 3600000 ms, one hour, after FIRST; the
		// search ends in state -10, showing "Error" with nothing playing.
		SearchActivity activity = open("LX Demo", new Intent().putExtra("CAMERA", 1).putExtra("TIME", 1700003600000L));
		waitFor(() -> SearchStatus.getState() == -10);
		assertFalse(activity.player.isPlaying());
		assertEquals("Error", text(activity.statusView));
		assertEquals("From the chosen time", text(activity.modeView));
		assertTrue(text(activity.timeView), text(activity.timeView).matches("CAM2 .* 23:13:20"));
	}

	@Test
	public void deviceRestartPlaysAgainInTimeMode() throws Exception {
		SearchActivity activity = open("LX Demo", new Intent());
		ShadowRSearcherWrapper.restartByDevice();
		// After a device restart the shadow plays again from FIRST, and the mode now reads as the
		// chosen time.
		waitFor(() -> ShadowRSearcherWrapper.playingFrom == FIRST);
		assertEquals("From the chosen time", text(activity.modeView));
		assertTrue(activity.player.isPlaying());
	}
}
