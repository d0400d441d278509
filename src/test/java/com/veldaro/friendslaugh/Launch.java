package com.veldaro.friendslaugh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.pompeiicity.funpic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: launches ActivityMain as Android would, prints the wall and saves the screen to target/main.png.
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test public void launch() throws Exception {
		ActivityMain main = ActivityMainTest.start(ActivityMainTest.LAUNCHER); System.out.println(main.category_text.getText());
		for ( int i = 0 ; i < main.list_view.getAdapter().getCount() - 2 ; i ++ ) System.out.println("  " + ActivityMainTest.row(main, i).get("title"));
		ActivityMainTest.until(() -> ((ImageView) main.list_view.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
		View screen = main.getWindow().getDecorView(); Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap)); bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main.png"));
	}
}
