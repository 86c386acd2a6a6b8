/*
 * Drives the identifier query form through Robolectric. Each test builds the activity, types an
 * identifier and clicks the form's button, then reads the result fields, their status texts and
 * the latest toast. ShadowRCore answers the query, and its static state is checked too. The last
 * test checks the ResultCode mapping whose names appear in the failure toast.
 */
package com.zennenor.android.rasmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennenor.android.redx.ResultCode;
import com.zennenor.android.stub.ShadowRCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The query form resolves an identifier through the DVRNS server. */
@RunWith(RobolectricTestRunner.class)
public class FenQuerierActivityTest {
	private FenQuerierActivity activity;

	@Before
	public void openForm() {
		activity = Robolectric.buildActivity(FenQuerierActivity.class).setup().get();
	}

	/**
	 * Clicks every Button that shares the identifier field's parent, so it relies on the query
	 * button sitting in that same form group.
	 */
	private void search(String id) {
		activity.rasIdField.setValue(id);
		ViewGroup form = (ViewGroup) activity.rasIdField.getParent();
		for (int i = 0; i < form.getChildCount(); i++) {
			View child = form.getChildAt(i);
			if (child instanceof Button) {
				child.performClick();
			}
		}
	}

	/**
	 * The third child of an InfoField holds its status text, such as "given" or "not given"; a
	 * field no query has touched shows an empty string.
	 */
	private static String status(InfoField field) {
		return ((TextView) field.getChildAt(2)).getText().toString();
	}

	@Test
	public void demoIdentifierFillsResults() {
		assertEquals("127.0.0.1", activity.serverAddressField.getValue());
		assertEquals("10088", activity.serverPortField.getValue());

		search("demolx");
		assertEquals("127.0.0.1", activity.primaryIpField.getValue());
		assertEquals("", activity.secondaryIpField.getValue());
		assertEquals("8016", activity.port1Field.getValue());
		assertEquals("8017", activity.port3Field.getValue());
		assertEquals("8018", activity.port5Field.getValue());
		assertEquals("given", status(activity.port3Field));
		assertEquals("FULL_CONE", activity.natTypeField.getValue());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portWithoutServiceIsNotGiven() {
		// For "demols" port 3 comes back as zero, which the form shows as "0" with "not given",
		// while port 5 keeps a value and stays "given".
		search("demols");
		assertEquals("0", activity.port3Field.getValue());
		assertEquals("not given", status(activity.port3Field));
		assertEquals("given", status(activity.port5Field));
	}

	@Test
	public void failedQueryShowsResultCodeName() {
		search("nobody");
		assertEquals("Query failed: NOT_FOUND", ShadowToast.getTextOfLatestToast());

		// With the server port changed, the same identifier fails to connect, and the primary
		// address must stay empty.
		activity.serverPortField.setValue("10089");
		search("demolx");
		assertEquals("Query failed: CONNECTION_FAILED", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.primaryIpField.getValue());
	}

	@Test
	public void emptyIdentifierChangesNothing() {
		// An empty identifier must not push the edited server address into the native settings, so
		// ShadowRCore keeps the default read at start, and no field or toast changes.
		activity.serverAddressField.setValue("10.0.0.9");
		search("");
		assertEquals("127.0.0.1", ShadowRCore.dvrnsAddress);
		assertEquals("", activity.port1Field.getValue());
		assertEquals("", status(activity.port1Field));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unmappedResultCodeIsUnknown() {
		// Codes 0 to 2 map to named results, and any unmapped value such as 77 must give UNKNOWN
		// rather than fail.
		assertEquals(ResultCode.SUCCESS, ResultCode.fromValue(0));
		assertEquals(ResultCode.NOT_FOUND, ResultCode.fromValue(1));
		assertEquals(ResultCode.CONNECTION_FAILED, ResultCode.fromValue(2));
		assertEquals(ResultCode.UNKNOWN, ResultCode.fromValue(77));
	}
}
