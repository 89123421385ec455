/*
 * Drives EasyCompassActivity through Phone and checks what a user would see. Each test opens the
 * activity, then feeds sensor readings, clicks views by id name, pauses, resumes or restarts it,
 * and asserts on the window, the compass view's heading and direction text, button backgrounds,
 * started intents, dialogs and the ad slot.
 */
package com.elvitor.easycompass;

import static android.hardware.Sensor.TYPE_ACCELEROMETER;
import static android.hardware.Sensor.TYPE_MAGNETIC_FIELD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EasyCompassActivityTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own Phone and
	 * starts from a fresh activity.
	 */
	Phone phone = new Phone();

	@Test
	public void opensFullScreenWithItsViews() {
		phone.open();
		Window window = phone.activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Views are found by their resource id name, and each must be shown on screen once the
		// activity is set up.
		for (String id : new String[] {"compassView", "compassleft", "compassright", "gopro", "adslot"})
			assertTrue(id, phone.view(id).isShown());
		// All six colour buttons must sit directly inside colorbuttonrel, so showing or hiding
		// that one layout shows or hides them together.
		for (String id : new String[] {"ctwo", "cthree", "cfour", "cfive", "csix", "cseven"})
			assertEquals(phone.activity.colorbuttonrel, phone.view(id).getParent());
	}

	@Test
	public void readingsTurnIntoAHeadingWithNegativeAzimuthsOnTheWesternHalf() throws Exception {
		phone.open();
		// The accelerometer reading goes first so that the magnetic readings after it are paired
		// with a known gravity vector.
		phone.sense(TYPE_ACCELEROMETER, "0,0,10");
		phone.sense(TYPE_MAGNETIC_FIELD, "-20,0,-40");
		assertEquals(90, phone.activity.compassView.getBearing(), 0.5);
		assertEquals("°E", phone.activity.compassView.getdirectionstring());
		phone.sense(TYPE_MAGNETIC_FIELD, "20,0,-40");
		assertEquals(-90, phone.activity.compassView.getBearing(), 0.5);
		assertEquals("°W", phone.activity.compassView.getdirectionstring());
		phone.sense(TYPE_MAGNETIC_FIELD, "20,20,-40");
		assertEquals("°NW", phone.activity.compassView.getdirectionstring());
		// The expected 88.85 is 90 minus atan(0.4/20), which is about 1.15 degrees, so a small y
		// component turns the heading slightly north of east.
		phone.sense(TYPE_MAGNETIC_FIELD, "-20,0.4,-40");
		assertEquals(88.85, phone.activity.compassView.getBearing(), 0.1);
	}

	@Test
	public void pauseHoldsTheHeadingAndResumeMovesItAgain() throws Exception {
		phone.open();
		phone.sense(TYPE_ACCELEROMETER, "0,0,10");
		phone.sense(TYPE_MAGNETIC_FIELD, "20,0,-40");
		phone.controller.pause();
		// While paused, a reading that would flip the heading to east must leave the last
		// direction, west, in place.
		phone.sense(TYPE_MAGNETIC_FIELD, "-20,0,-40");
		assertEquals("°W", phone.activity.compassView.getdirectionstring());
		phone.controller.resume();
		// After resume both readings are sent again, accelerometer first, as at the start.
		phone.sense(TYPE_ACCELEROMETER, "0,0,10");
		phone.sense(TYPE_MAGNETIC_FIELD, "-20,0,-40");
		assertEquals("°E", phone.activity.compassView.getdirectionstring());
	}

	@Test
	public void dialModeIsSavedAndRestored() {
		phone.open();
		assertTrue(phone.activity.compassView.getcompassleft());
		assertEquals(View.GONE, phone.activity.colorbuttonrel.getVisibility());
		phone.click("compassright");
		// Restart destroys the activity and builds a new one, so the chosen mode can only come
		// back from what the activity saved.
		phone.restart();
		assertFalse(phone.activity.compassView.getcompassleft());
		assertEquals(View.VISIBLE, phone.activity.colorbuttonrel.getVisibility());
		// Button state is read from the resource name of its background drawable.
		assertEquals("greencompass", phone.name(phone.activity.compassright));
		phone.click("compassleft");
		phone.restart();
		assertTrue(phone.activity.compassView.getcompassleft());
		assertEquals(View.GONE, phone.activity.colorbuttonrel.getVisibility());
	}

	@Test
	public void colourButtonRecoloursTheDial() {
		phone.open();
		phone.click("compassright");
		// The colour buttons are clicked only after switching to the right-hand mode, because in
		// the default mode their layout is gone.
		phone.click("csix");
		assertEquals(phone.activity.getResources().getColor(R.color.csix),
				phone.activity.compassView.getDrawingColor().getColor());
	}

	@Test
	public void goProOpensTheStorePage() {
		phone.open();
		phone.click("gopro");
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.elvitor.easycompasslivewallpaper", intent.getDataString());
	}

	@Test
	public void samsungShowsADialogAndSlideMeHidesGoPro() {
		phone.open();
		// The flag is set after the activity is already open, so it affects only the click that
		// follows it.
		phone.activity.appVar.isSamsungAppStore = true;
		phone.click("gopro");
		// No store intent may be started; a dialog naming the wallpaper app must show instead.
		assertNull(shadowOf(phone.activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Easy Compass Live Wallpaper"));

		// build() without setup() leaves the activity uncreated, so this flag is in place before
		// it lays out its views.
		ActivityController<EasyCompassActivity> slideMe = phone.build();
		slideMe.get().appVar.isSlideMeAppStore = true;
		assertEquals(View.GONE, slideMe.setup().get().gopro.getVisibility());
	}

	@Test
	public void adSlotHoldsAnAdOnlyWhileResumed() {
		phone.open();
		// The ad slot holds one child only while resumed, and pausing empties it.
		assertEquals(1, phone.activity.adslot.getChildCount());
		phone.controller.pause();
		assertEquals(0, phone.activity.adslot.getChildCount());
		phone.controller.resume();
		assertEquals(1, phone.activity.adslot.getChildCount());
	}
}
