/*
 * Uses ActivityMainTest's helpers to start ActivityMain and print its category and row titles.
 * After row 0's image has a drawable, the whole screen is drawn into a bitmap and written as PNG.
 */
package com.veldaro.friendslaugh;

import static com.veldaro.friendslaugh.ActivityMainTest.*;

import android.graphics.*;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: launches ActivityMain as Android would, prints the wall and saves the screen to target/main.png.
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test public void launch() throws Exception {
		// The server is started here, because ActivityMainTest's @Before doesn't run for this
		// class.
		server(true); var main = start(LAUNCHER); System.out.println(main.category_text.getText());
		for ( int i = 0 ; i < rows(main) ; i ++ ) System.out.println("  " + row(main, i).get("title"));
		until(() -> ((ImageView) main.list_view.getChildAt(1).findViewById(com.pompeiicity.funpic.R.id.image)).getDrawable() != null);
		// Native graphics mode makes real drawing fill this bitmap.
		var screen = main.getWindow().getDecorView(); var bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap)); bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main.png"));
	}
}
