package com.mellerix.tccstore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The program's start (README): opens the app on Home against the gateway stand-in, prints the
 * texts on the screen and writes a picture of it to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		LinearLayout bulletins = home.getView().findViewById(R.id.nView);
		idleUntil(() -> bulletins.getChildCount() > 0);
		ShadowLooper.idleMainLooper();
		View screen = main.getWindow().getDecorView();
		System.out.println("TccStore on " + gateway.root() + ", the screen shows:");
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/home.png");
	}

}
