package com.movie.tube.youtubeonsale;

import android.widget.GridView;
import android.widget.TextView;

import com.firestudio.movie4tube3.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app in its host: the runner brings up the stand-ins of stubs/ on their sample data,
 * and MainActivity is launched through the manifest's launcher intent. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity menu = MenuTest.launch();
		GridView grid = menu.findViewById(R.id.gridView1);
		System.out.println("MainActivity is up; its menu:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("  " + i + ": " + ((TextView) grid.getAdapter().getView(i, null, grid)).getText());
		}
		VideoList movies = ScreensTest.openList(2);
		System.out.println("Movie opens VideoList with " + ScreensTest.titles(movies));
	}
}
