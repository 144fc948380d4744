/*
 * Checks the launcher menu. launch builds whatever activity the manifest's launch intent names and
 * runs it through setup, and tap clicks a grid cell as a user would. The tests cover the six
 * labels in order, the TV entry's toast with no screen started, and the Website entry's browser
 * intent.
 */
package com.movie.tube.youtubeonsale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.firestudio.movie4tube3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MenuTest {

	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	static MainActivity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.firestudio.movie4tube3");
		// The class comes from the launch intent rather than being named directly. If the
		// manifest's launcher entry pointed elsewhere, the cast below would fail.
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the full create, start and resume sequence, so the grid exists once this
		// returns.
		return (MainActivity) Robolectric.buildActivity(main, launcher).setup().get();
	}

	static void tap(MainActivity menu, int position) {
		GridView grid = menu.findViewById(R.id.gridView1);
		// getView with null builds a fresh cell to pass as the clicked view. The id passed equals
		// the position, matching ImageAdapter.getItemId.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void launcherShowsTheSixEntriesInOrder() throws Exception {
		MainActivity menu = launch();
		GridView grid = menu.findViewById(R.id.gridView1);
		String[] labels = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.grid_item_label)).getText().toString();
		}
		assertEquals("[Upgrade, Website, Movie, TV, K-Drama, Anime]", java.util.Arrays.toString(labels));
	}

	@Test
	public void tvShowsTheOfflineToast() throws Exception {
		MainActivity menu = launch();
		tap(menu, 3);
		assertEquals("TV Series is temporarily offline!", ShadowToast.getTextOfLatestToast());
		// A null next activity confirms the TV entry only shows the toast.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void websiteOpensTheBrowser() throws Exception {
		MainActivity menu = launch();
		tap(menu, 1);
		Intent browser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.site.example", browser.getDataString());
	}
}
