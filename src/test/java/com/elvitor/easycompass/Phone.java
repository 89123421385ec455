/*
 * Hosts EasyCompassActivity under Robolectric, either as a helper the tests call or, through main,
 * as a scripted run. The script in the steps property is split into whitespace-separated
 * "name:value" steps, each sent to sense, click, the lifecycle calls, restart or shot. After each
 * step, report compares the screen's state with the previous snapshot kept in shown and prints
 * only what differs. The controller and activity fields are set by open and replaced on restart,
 * so every helper acts on the current activity.
 */
package com.elvitor.easycompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: the phone that runs EasyCompassActivity, here Robolectric. It gives the device its
 * accelerometer and magnetic sensors, opens the activity, runs the steps of -Dsteps in order and
 * prints after each what changed on the screen. The tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	/**
	 * Both fields are null until open runs.
	 */
	ActivityController<EasyCompassActivity> controller;
	EasyCompassActivity activity;
	/**
	 * Holds the values of the last report in insertion order, so the next report can print only
	 * the entries that changed.
	 */
	Map<String, String> shown = new LinkedHashMap<>();

	public static void main(String[] args) {
		// Only the start method is run as a test, and its failures are printed with their traces;
		// the exit status is 0 on success and 1 otherwise.
		Result result = new JUnitCore().run(Request.method(Phone.class, "start"));
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		open();
		report("start");
		// For example, -Dsteps="accel:0,0,10 mag:-20,0,-40 click:compassright pause" gives four
		// steps. An unset property splits into one empty string, which is skipped.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) continue;
			// The limit of 2 keeps any later colons in the value. The steps accel, mag, click and
			// shot need a value after the first colon; pause, resume and restart do not.
			String[] s = step.split(":", 2);
			switch (s[0]) {
				case "accel": sense(Sensor.TYPE_ACCELEROMETER, s[1]); break;
				case "mag": sense(Sensor.TYPE_MAGNETIC_FIELD, s[1]); break;
				case "click": click(s[1]); break;
				case "pause": controller.pause(); break;
				case "resume": controller.resume(); break;
				case "restart": restart(); break;
				case "shot": shot(s[1]); break;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
			report(step);
		}
	}

	/** The activity, built with the device's sensors in place but not yet created. */
	ActivityController<EasyCompassActivity> build() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// A sensor is added only when none of that type exists, so calling build more than once
		// adds no duplicates.
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD})
			if (sensors.getDefaultSensor(type) == null) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		return Robolectric.buildActivity(EasyCompassActivity.class);
	}

	void open() {
		// setup() runs create, start and resume and makes the activity visible.
		controller = build().setup();
		activity = controller.get();
	}

	void restart() {
		// The old activity is taken down fully before a new one is opened, so only state it saved
		// outside itself carries over.
		controller.pause().stop().destroy();
		open();
	}

	/** A reading of one sensor, then the next 200 ms update. */
	void sense(int type, String xyz) throws InterruptedException {
		// The value needs at least three comma-separated floats; extra values are ignored.
		String[] v = xyz.split(",");
		float[] values = {Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])};
		// The event goes through the activity's own sensor manager, so it reaches the listeners
		// that activity registered.
		SensorManager sensors = activity.sensorManager;
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
		tick();
	}

	/** Delivers the reading, lets the 200 ms update timer fire (twice, to spare) and runs what it posted. */
	void tick() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// The wait is real time, so each sensor reading adds about half a second to a run.
		Thread.sleep(450);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(String id) {
		view(id).performClick();
		// Idling runs whatever the click posted to the main looper before the caller reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	View view(String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	void shot(String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Prints the part of the screen's state that the step changed. */
	void report(String step) {
		CompassView compass = activity.compassView;
		Map<String, String> now = new LinkedHashMap<>();
		// The default locale formats the number, so a comma may separate the decimals.
		now.put("bearing", String.format("%.1f", compass.getBearing()));
		now.put("direction", compass.getdirectionstring());
		now.put("dial", compass.getcompassleft() ? "image" : "painted");
		// Masking drops the alpha byte, so 0xFF00FF00 prints as #00FF00.
		now.put("dial colour", String.format("#%06X", compass.getDrawingColor().getColor() & 0xFFFFFF));
		now.put("mode buttons", name(activity.compassleft) + "/" + name(activity.compassright));
		now.put("colour buttons", activity.colorbuttonrel.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		now.put("gopro", activity.gopro.getVisibility() == View.VISIBLE ? "shown" : "gone");
		now.put("ads in slot", String.valueOf(activity.adslot.getChildCount()));
		// Reading the next started intent removes it, so each launch is reported once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) now.put("started", started.getAction() + " " + started.getData());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is reported only while it is showing, and its message prints again only if it
		// changes.
		if (dialog != null && dialog.isShowing()) now.put("dialog", String.valueOf(shadowOf(dialog).getMessage()));
		StringBuilder line = new StringBuilder(step + ":");
		for (Map.Entry<String, String> e : now.entrySet())
			if (!e.getValue().equals(shown.get(e.getKey()))) line.append(' ').append(e.getKey()).append('=').append(e.getValue()).append(';');
		shown = now;
		// If nothing was appended, the line is still just the step name and a colon, so "no
		// change" is printed.
		System.out.println(line.length() > step.length() + 1 ? line : step + ": no change");
	}

	String name(View button) {
		// The drawable's source resource id is 0 when it was not inflated from a resource, and "?"
		// is returned in that case.
		int id = shadowOf(button.getBackground()).getCreatedFromResId();
		return id == 0 ? "?" : activity.getResources().getResourceEntryName(id);
	}
}
