/*
 * Drives the Watch screen against ShadowRedxSession. Each test opens a site and, unless it expects
 * a failure, waits for captureEnabled. It then works the screen through touches, long-press menus
 * and controls found by their label. Results are read from laid-out tile texts, toasts, dialogs,
 * files written under the public Pictures directory and the shadow's static fields.
 * ChannelGridLayout is also checked on its own: which grid mode it picks for a channel count, and
 * which page it reports for an index.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.AppData;
import com.zennenor.android.rasmobile.activity.favorite.FavoriteManager;
import com.zennenor.android.rasmobile.activity.grid.ChannelGridLayout;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.stub.ShadowRedxSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** The Watch screen shows a site's cameras; its menu, capture, audio, talk, channel choice, stats and favourite. */
@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {
	/**
	 * Polls every 20 ms for up to ten seconds, idling the main looper so work posted from session
	 * threads runs. The last assert turns a timeout into a failure.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static WatchActivity open(String site) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class).putExtra("SITE_NAME", site);
		return Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
	}

	/**
	 * Returns only once captureEnabled is true; tests that expect a connection failure use open
	 * instead.
	 */
	private static WatchActivity watch(String site) throws InterruptedException {
		WatchActivity activity = open(site);
		waitFor(() -> activity.captureEnabled);
		return activity;
	}

	/** Texts of the tiles laid out on the shown page. */
	private static List<String> tiles(WatchActivity activity) {
		// Idling 50 ms of looper time lets pending layout and paging run. Only tiles with a
		// nonzero width count, so tiles that have not been laid out are skipped.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		ViewGroup pager = (ViewGroup) activity.videoPanel.getChildAt(0);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View tile = pager.getChildAt(i);
			if (tile instanceof TextView && tile.getWidth() > 0) {
				texts.add(((TextView) tile).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Depth-first search for the first TextView whose text passes the test, or null when none
	 * does.
	 */
	private static TextView find(View view, Predicate<String> text) {
		if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static TextView control(WatchActivity activity, String text) {
		return find(activity.getWindow().getDecorView(), text::equals);
	}

	private static String statusLine(WatchActivity activity) {
		// The status line is found as the first text containing " fps"; if no such view exists,
		// the call fails with a NullPointerException.
		return find(activity.getWindow().getDecorView(), s -> s.contains(" fps")).getText().toString();
	}

	private static void touch(View view, int action, float x, long downTime, long time) {
		// Every event uses y = 20 and no meta state. The downTime and eventTime values let callers
		// make a gesture fast or slow.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 20, 0));
	}

	private static AlertDialog longPress(WatchActivity activity) {
		View pager = activity.videoPanel.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		touch(pager, MotionEvent.ACTION_DOWN, 20, down, down);
		// Holding for one second of looper time lets the long-press timeout pass before the finger
		// lifts, so the menu dialog opens.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(pager, MotionEvent.ACTION_UP, 20, down, SystemClock.uptimeMillis());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void swipe(WatchActivity activity, float from, float to) {
		View pager = activity.videoPanel.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		// Three events within 20 ms over 200 pixels make a fast swipe.
		touch(pager, MotionEvent.ACTION_DOWN, from, down, down);
		touch(pager, MotionEvent.ACTION_MOVE, (from + to) / 2, down, down + 10);
		touch(pager, MotionEvent.ACTION_UP, to, down, down + 20);
	}

	private static List<String> rows(AlertDialog dialog) {
		ListAdapter adapter = dialog.getListView().getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	private static void choose(AlertDialog dialog, String row) {
		// Rows are chosen by label, because the menu's rows differ between sites.
		shadowOf(dialog).clickOnItem(rows(dialog).indexOf(row));
		ShadowLooper.idleMainLooper();
	}

	private static File pictures() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ProMViewer");
	}

	@Test
	public void watchShowsEachCameraInFittingGridAndExits() throws Exception {
		// Opened from the site list as the user does; the list stays behind it
		ActivityController<SiteListActivity> list = Robolectric.buildActivity(SiteListActivity.class).setup();
		// Row 1 is LX Demo and action 0 is Watch, so this is the Watch intent the site list itself
		// builds.
		shadowOf((ListView) list.get().findViewById(android.R.id.list)).performItemClick(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent fromList = shadowOf(list.get()).getNextStartedActivity();
		// The list is paused and stopped but kept alive behind the Watch screen.
		list.pause().stop();
		WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, fromList).setup().get();
		waitFor(() -> activity.captureEnabled);
		// Four cameras fit grid mode 2, so all four tiles share one page.
		assertEquals(2, activity.videoPanel.getGridMode());
		assertEquals(Arrays.asList("CAM1", "CAM2", "CAM3", "CAM4"), tiles(activity));

		// Exit and back return to that list and start no second one
		control(activity, "Exit").performClick();
		assertTrue(activity.isFinishing());
		WatchActivity again = watch("LX Demo");
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// Exit and back both finish Watch, and neither starts a second site list while one is
		// alive.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Restarting the kept list shows it is still there and not finishing.
		list.restart().resume();
		assertFalse(list.get().isFinishing());

		// With no site list alive, Exit starts one
		list.pause().stop().destroy();
		// Once the list is destroyed none is alive, so Exit must start a new one.
		WatchActivity alone = watch("LX Demo");
		control(alone, "Exit").performClick();
		assertEquals(SiteListActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridModeFitsCountAndIndexGivesPage() {
		List<Integer> pages = new ArrayList<>();
		// Only messages with this code are recorded, each by its PAGE extra.
		ChannelGridLayout grid = new ChannelGridLayout(RuntimeEnvironment.getApplication(), (what, extra) -> {
			if (what == 1140850691) {
				pages.add(extra.getInt("PAGE"));
			}
		}, false);
		// Each pair is a channel count and its expected grid mode: 1 gives mode 1, up to 4 gives
		// mode 2, 5 to 9 give mode 3, and 10 or more give mode 4, so 17 is still mode 4.
		int[][] modes = {{1, 1}, {4, 2}, {5, 3}, {9, 3}, {10, 4}, {17, 4}};
		for (int[] mode : modes) {
			assertEquals(mode[1], grid.showChannel(mode[0]));
		}
		// 4 a page: index 5 is on page 1, 9 on page 2, and 40 past the end on the last one
		grid.applyGridLayout(10, false, 2, 5);
		grid.applyGridLayout(10, false, 2, 9);
		grid.applyGridLayout(10, false, 2, 40);
		// With 10 channels in mode 2 there are pages 0 to 2. Index 5 divided by 4 is page 1, index
		// 9 is page 2, and index 40 is clamped to the last page, 2.
		assertEquals(Arrays.asList(1, 2, 2), pages.subList(pages.size() - 3, pages.size()));
	}

	@Test
	public void swipesPageSingleViewWithinTheCameras() throws Exception {
		WatchActivity activity = watch("LX Demo");
		// A fast left swipe on the 2x2 grid, which already holds all four cameras, keeps the four
		// tiles and moves no camera, so moved stays -1.
		swipe(activity, 250, 50);
		assertEquals(4, tiles(activity).size());
		assertEquals(-1, ShadowRedxSession.moved);

		// In single view a slow drag moves the camera on the page and stays on it
		activity.videoPanel.applyGridLayout(4, false, 1, 2);
		// Count 4, mode 1 and index 2 put CAM3 alone on screen.
		View pager = activity.videoPanel.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		touch(pager, MotionEvent.ACTION_DOWN, 250, down, down);
		touch(pager, MotionEvent.ACTION_MOVE, 200, down, down + 500);
		touch(pager, MotionEvent.ACTION_MOVE, 150, down, down + 1000);
		touch(pager, MotionEvent.ACTION_UP, 150, down, down + 1500);
		// Half a second between moves makes this a slow drag. It reports index 2 to the session,
		// and the view stays on CAM3.
		assertEquals(2, ShadowRedxSession.moved);
		assertEquals(Collections.singletonList("CAM3"), tiles(activity));
		// Fast swipes step one camera at a time. Left goes from CAM3 to CAM4, left again stays on
		// CAM4 as the last camera, and right goes back to CAM3.
		swipe(activity, 250, 50);
		assertEquals(Collections.singletonList("CAM4"), tiles(activity));
		swipe(activity, 250, 50);
		assertEquals(Collections.singletonList("CAM4"), tiles(activity));
		swipe(activity, 50, 250);
		assertEquals(Collections.singletonList("CAM3"), tiles(activity));
	}

	@Test
	public void failedLoginShowsReasonAndOkCloses() throws Exception {
		// The demo recorder's address and ports, but with a wrong password, so the login fails.
		SiteManager.getInstance().add(DeviceConfig.create("Wrong Password", "admin", "nope", "127.0.0.1", "", false, 8016, 10019));
		WatchActivity activity = open("Wrong Password");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection failed", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The user name or password is wrong."));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the failure dialog finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceClosingShowsToastThenReasonOneClosesOthersExplain() throws Exception {
		WatchActivity activity = watch("LX Demo");
		// Close reason 1 finishes the screen with a toast and no dialog. Reason 2 shows a dialog
		// with its explanation and keeps the screen open.
		ShadowRedxSession.closeByDevice(1);
		waitFor(activity::isFinishing);
		assertEquals("The watch connection has been closed.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		WatchActivity other = watch("LX Demo");
		ShadowRedxSession.closeByDevice(2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No device answers at this address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(other.isFinishing());
	}

	@Test
	public void menuCaptureChannelLayoutsAudioTalkStatsFavourite() throws Exception {
		WatchActivity activity = watch("LX Demo");
		AlertDialog menu = longPress(activity);
		// The LX Demo menu offers the 1x1 and 2x2 layouts; the LS Demo menu in a later test has no
		// layout rows.
		assertEquals(Arrays.asList("Display mode", "Capture", "1x1", "2x2", "Audio"), rows(menu));
		choose(menu, "Capture");
		waitFor(() -> "The image has been saved.".equals(ShadowToast.getTextOfLatestToast()));
		File[] files = pictures().listFiles();
		// Exactly one file is written, named after the site with its space turned into an
		// underscore, then the camera. Its full path is shown in a toast.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("LX_Demo_CAM1_"));
		assertTrue(ShadowToast.showedToast(files[0].getAbsolutePath()));
		// The saved image keeps the 640x360 frame size.
		assertEquals(640, ImageIO.read(files[0]).getWidth());
		assertEquals(360, ImageIO.read(files[0]).getHeight());

		// Camera: tile 2 now shows CAM4; 1x1 then shows that tile's page, 2x2 all again
		control(activity, "Camera").performClick();
		// The first dialog picks tile index 1 and the second picks item 3, CAM4, so the second
		// tile shows CAM4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> tiles(activity).get(1).equals("CAM4"));
		choose(longPress(activity), "1x1");
		// 1x1 shows the page of the selected tile, which now holds CAM4.
		assertEquals(Collections.singletonList("CAM4"), tiles(activity));
		choose(longPress(activity), "2x2");
		assertEquals(4, tiles(activity).size());

		// Audio, then the NVR's talk: press talks, release listens; no tile mark
		choose(longPress(activity), "Audio");
		assertTrue(ShadowRedxSession.audio);
		TextView talk = control(activity, "Talk");
		// Pressing Talk turns talking on and listening off, and lifting reverses both. On this
		// site the tile text stays just CAM1.
		touch(talk, MotionEvent.ACTION_DOWN, 5, 0, 0);
		assertTrue(ShadowRedxSession.talking && !ShadowRedxSession.listening);
		touch(talk, MotionEvent.ACTION_UP, 5, 0, 0);
		assertTrue(!ShadowRedxSession.talking && ShadowRedxSession.listening);
		assertEquals("CAM1", tiles(activity).get(0));

		// bytes: the four names and the captured 640x360 frame
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// 921616 equals 640 × 360 × 4 plus 16. The rate and the NAT and server values come from
		// the session.
		assertEquals("921616 bytes / 30.0 fps\nNAT type 2, server 2", statusLine(activity));

		control(activity, "Favourite").performClick();
		control(activity, "Favourite").performClick();
		// After two presses the current site must be in the private favourites list exactly once,
		// so the second press adds no copy.
		List<?> favorites = ReflectionHelpers.getField(FavoriteManager.getInstance(), "favorites");
		assertEquals(1, Collections.frequency(favorites, AppData.current));
	}

	@Test
	public void cameraMenuAndTalkMarksItsTile() throws Exception {
		WatchActivity activity = watch("LS Demo");
		AlertDialog menu = longPress(activity);
		// A camera site's menu has no layout rows. While talk is in use, its tile gains a second
		// line: "Talking" while pressed and "Listening" after release.
		assertEquals(Arrays.asList("Display mode", "Capture", "Audio"), rows(menu));
		choose(menu, "Audio");
		TextView talk = control(activity, "Talk");
		touch(talk, MotionEvent.ACTION_DOWN, 5, 0, 0);
		assertEquals("CAM1\nTalking", tiles(activity).get(0));
		touch(talk, MotionEvent.ACTION_UP, 5, 0, 0);
		assertEquals("CAM1\nListening", tiles(activity).get(0));
	}

	@Test
	public void unselectableTileFallsBackToFirst() throws Exception {
		WatchActivity activity = watch("LX Demo");
		// A selectable tile index becomes the first selected tile.
		new WatchSelectionListener(activity, 0).onChannelSelected(2);
		assertEquals(2, activity.videoPanel.getFirstSelected());
		// Index 64 lies outside the site's four tiles, so the selection falls back to the first
		// tile.
		new WatchSelectionListener(activity, 2).onChannelSelected(64);
		assertTrue(activity.videoPanel.getSelectedFlags()[0]);
	}

	@Test
	public void frameRateKeepsLastValueWhileGridHidden() throws Exception {
		WatchActivity activity = watch("LX Demo");
		assertTrue(statusLine(activity).contains(" / 30.0 fps"));
		// Hiding the grid drops the player's rate to 0, yet a second later the status line still
		// shows the last rate, 30.0.
		activity.videoPanel.onHidden();
		assertEquals(0.0f, activity.player.getFrameRate(), 0.0f);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(statusLine(activity).contains(" / 30.0 fps"));
	}

	@Test
	public void captureThatCannotBeWrittenShowsFailureOnly() throws Exception {
		WatchActivity activity = watch("LX Demo");
		// A plain file placed where the pictures folder should be makes the capture write fail.
		pictures().getParentFile().mkdirs();
		assertTrue(pictures().createNewFile());
		// Action 1010 goes straight to the menu handler. The failure toast must be the only one
		// shown, with no success or path toast.
		activity.handleMenuAction(1010);
		waitFor(() -> "Failed to save the image.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
