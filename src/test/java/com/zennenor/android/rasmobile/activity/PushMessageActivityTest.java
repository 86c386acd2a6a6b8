/*
 * Checks the push message list. The PushServiceStub delivers messages for the registered token,
 * and the activity lists each one as a row of title, time, site with camera, and description.
 * Tapping a row starts the search screen with that message's site, camera and time. The shared
 * PushManager list is cleared before each test.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.push.PushManager;
import com.zennenor.android.stub.PushServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Received push messages are listed; a tap opens the search screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {
	private PushMessageActivity activity;

	@Before
	public void register() {
		PushManager.getInstance().getMessages().clear();
		PushServiceStub.register("token-1");
	}

	private ListView open() {
		activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		// Running the work posted to the main looper lets the adapter fill the list before rows
		// are read.
		ShadowLooper.idleMainLooper();
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Title, then time, site with camera and description. */
	private static String row(ListView list, int i) {
		ViewGroup row = (ViewGroup) list.getChildAt(i);
		ViewGroup lines = (ViewGroup) row.getChildAt(1);
		return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) lines.getChildAt(0)).getText() + "|"
				+ ((TextView) lines.getChildAt(1)).getText() + "|" + ((TextView) lines.getChildAt(2)).getText();
	}

	@Test
	public void deliveredMessagesAreListedAndOpenSearch() {
		// The camera field is zero-based text, so "2" shows as CAM3 and "0" as CAM1. The two
		// messages are 3599 seconds apart, one second short of an hour, and their shown times
		// differ by that much.
		PushServiceStub.deliver("token-1", "1", 1700000000L, "LX Demo", "2", "Front door");
		PushServiceStub.deliver("token-1", "1003", 1700003599L, "LS Demo", "0", "Lens covered");
		ListView list = open();
		assertEquals(2, list.getChildCount());
		assertEquals("Motion|11/14/23 22:13:20|LX Demo - CAM3|Front door", row(list, 0));
		assertEquals("Camera tampering|11/14/23 23:13:19|LS Demo - CAM1|Lens covered", row(list, 1));

		list.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("LX Demo", intent.getStringExtra("SITE_NAME"));
		assertEquals(2, intent.getIntExtra("CAMERA", -1));
		// TIME travels in milliseconds: the delivered 1700000000 seconds times 1000.
		assertEquals(1700000000000L, intent.getLongExtra("TIME", 0));
	}

	@Test
	public void noMessageGivesEmptyList() {
		assertEquals(0, open().getCount());
	}

	@Test
	public void siteAloneForNoOrNegativeCamera() {
		PushServiceStub.deliver("token-1", "2", 1700000000L, "LX Demo", "", "Input 1");
		PushServiceStub.deliver("token-1", "2", 1700000000L, "LX Demo", "-1", "Input 2");
		ListView list = open();
		assertEquals("Alarm input|11/14/23 22:13:20|LX Demo|Input 1", row(list, 0));
		assertEquals("Alarm input|11/14/23 22:13:20|LX Demo|Input 2", row(list, 1));

		list.getChildAt(1).performClick();
		// A camera that is empty or negative shows the site name alone, and the started search
		// gets camera 0.
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("CAMERA", -1));
	}
}
