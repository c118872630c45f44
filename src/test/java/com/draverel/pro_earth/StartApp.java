/*
 * Renders the screen the app settles on into a PNG through Robolectric's native graphics. It
 * launches the app and keeps taking the next started activity while the current one is finishing.
 * It then drains the main looper so that layout and posted work run. Finally it draws the decor
 * view into a bitmap of that view's own size.
 */
package com.draverel.pro_earth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the manifest's launcher activity as Android would,
 * follows it to the screen it hands on to, and writes that screen to target/screen.png.
 * With -Dpladge=true the app starts as after a registration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("pladge")) {
			// This stores the flag a registration leaves, so the gate shows home instead of
			// handing on.
			App.prefs().edit().putBoolean(MainActivity.txtPladge, true).commit();
		}
		Activity shown = App.launch();
		while (shown.isFinishing()) {
			shown = App.next();
		}
		ShadowLooper.idleMainLooper();
		System.out.println("Showing " + shown.getClass().getName());
		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
