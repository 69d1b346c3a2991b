/*
 * Launches the app's entry screen under Robolectric and prints what it shows. The launcher
 * activity is found by querying the package manager with a MAIN/LAUNCHER intent, then built with
 * that intent and idled so delayed startup work runs. The view tree under the content frame is
 * printed with sizes and texts, and the whole window is drawn into a PNG.
 */
package com.prirolia.harapekocooking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: Robolectric launches the manifest's launcher activity through
 * create, start and resume, then prints it and its views and writes a screenshot to target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.prirolia.harapekocooking");
		// get(0) throws if the manifest declares no launcher activity; with several matches, the
		// first is taken.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		// Lets posted startup tasks due within 600 ms run before the screen is inspected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		System.out.println("Resumed: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		View decor = activity.getWindow().getDecorView();
		print(decor.findViewById(android.R.id.content), "  ");

		// createBitmap throws if the decor view has zero width or height; NATIVE graphics mode
		// makes the drawing produce real pixels.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The path is relative to the working directory, and FileOutputStream does not create a
		// missing target folder.
		File png = new File("target/main-activity.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath() + " " + decor.getWidth() + "x" + decor.getHeight());
	}

	/**
	 * Depth-first, two more spaces per level; any TextView, Buttons included, also shows its text
	 * in quotes.
	 */
	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
