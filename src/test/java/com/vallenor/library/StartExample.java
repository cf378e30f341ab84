package com.vallenor.library;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenor.library.area.AbstractArea;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The start: does the host's part. It starts the content server stand-in, starts the app and its
 * church screen, waits for the church, opens the area given by -Dstart.area, taps the view whose
 * text is -Dstart.tap, prints what the screen shows and saves a screenshot as target/start.png.
 * Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	public static void main(String[] args) {
		JUnitCore.main(StartExample.class.getName());
	}

	@Test
	public void start() throws Exception {
		ChurchActivity activity = startChurch().get();
		String areaId = System.getProperty("start.area", "");
		if (!areaId.isEmpty()) {
			activity.selectArea(activity.getChurch().getAreaById(areaId), null);
			idle();
		}
		String tap = System.getProperty("start.tap", "");
		if (!tap.isEmpty()) {
			View view = findByText(activity.getWindow().getDecorView(), tap);
			if (view == null) {
				System.out.println("Nothing shows \"" + tap + "\"");
			} else {
				view.performClick();
				idle();
			}
		}
		System.out.println("Title: " + activity.getTitle());
		ListView drawer = activity.findViewById(R.id.left_drawer_list);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer: " + ((AbstractArea) drawer.getAdapter().getItem(i)).getShortTitle());
		}
		StringBuilder text = new StringBuilder();
		collectText(activity.findViewById(R.id.content_frame), text);
		System.out.println("Screen:" + text);
		screenshot(activity, new File("target/start.png"));
	}

	/**
	 * Starts the church screen (the server stand-in runs already), and waits until the church's home area shows.
	 */
	public static ActivityController<ChurchActivity> startChurch() throws Exception {
		// The view model factory keeps the first application it saw; each test has a new one.
		Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		factory.set(null, null);
		ActivityController<ChurchActivity> controller = Robolectric.buildActivity(ChurchActivity.class).setup();
		ChurchActivity activity = controller.get();
		waitFor(() -> activity.isFinishing() || activity.getArea() != null);
		idle();
		return controller;
	}

	/**
	 * Runs the main looper until the condition holds, while background loads go on; 20 s at most.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Lets pending loads finish: runs the main looper for a while.
	 */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	public static View findByText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}

	private static void screenshot(ChurchActivity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
