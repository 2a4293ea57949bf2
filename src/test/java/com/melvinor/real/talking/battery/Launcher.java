/*
 * Sets the same device battery state as the tests, builds MainActivity, and renders its decor view
 * into a bitmap in native graphics mode, so the PNG holds real pixels. It then prints the text of
 * every shown TextView by walking the view tree depth-first.
 */
package com.melvinor.real.talking.battery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/*
 * Starts the app in its host, Robolectric: the device's battery state, then the main screen, drawn into
 * target/main-screen.png. Not part of the tests: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		BatteryTest.reset();
		View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();

		// setup() takes the activity through resume and makes it visible, so the decor view has a
		// measured size; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen drawn to " + png.getAbsolutePath());
		printTexts(screen);
	}

	private void printTexts(View view) {
		// isShown is false for views hidden themselves or by any ancestor, such as a banner set to
		// GONE.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
