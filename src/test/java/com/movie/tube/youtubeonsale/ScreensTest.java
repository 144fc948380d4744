/*
 * Drives the app's screens end to end on the sample catalogue. openList goes from the menu to a
 * VideoList and waits for its first page, open taps a row, and follow builds whatever activity the
 * screen started from that intent. The tests cover list contents and icons, paging on a touch, the
 * empty result, the movie quality grid and player, series episodes, and episode playback with and
 * without the external player installed. Lists and grids fill on background threads, so each check
 * on loaded data first waits through await.
 */
package com.movie.tube.youtubeonsale;

import static com.movie.tube.youtubeonsale.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.firestudio.movie4tube3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ScreensTest {

	@Before
	public void freshCatalogue() throws Exception {
		// Reloads the sample data before each test so earlier writes or paging cannot change what
		// the lists show.
		AppTestRunner.standIns();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		// Builds the class named by the last started intent, with that same intent, so its extras
		// arrive as they would on a real start. If nothing was started, next is null and this
		// throws NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The menu entry's VideoList, once its first page is in. */
	static VideoList openList(int position) throws Exception {
		MainActivity menu = MenuTest.launch();
		MenuTest.tap(menu, position);
		VideoList list = follow(menu);
		// The adapter fills asynchronously; a count above zero means at least the first page has
		// arrived.
		await(() -> grid(list, R.id.griditem).getAdapter().getCount() > 0);
		return list;
	}

	/** A VideoList over the query, set up as the menu's branches set it. */
	static VideoList listOver(String query) {
		// The shared model, query and token are static and outlive earlier screens, so all three
		// are reset before the activity is built.
		Config.datamodel.clear();
		AmazonDB.moviequery = query;
		AmazonDB.movietoken = null;
		return Robolectric.buildActivity(VideoList.class).setup().get();
	}

	static GridView grid(Activity screen, int id) {
		return (GridView) screen.findViewById(id);
	}

	static View row(Activity screen, int id, int position) {
		GridView grid = grid(screen, id);
		// Returns a fresh row view from the adapter rather than the one on screen, which is enough
		// for reading its text and drawables.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> titles(VideoList list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid(list, R.id.griditem).getAdapter().getCount(); i++) {
			titles.add(text(row(list, R.id.griditem, i), R.id.mvtitle));
		}
		return titles;
	}

	static <T extends Activity> T open(VideoList list, int position) throws Exception {
		// The click goes through the grid's item listener, then follow builds the screen it
		// started.
		grid(list, R.id.griditem).performItemClick(row(list, R.id.griditem, position), position, position);
		return follow(list);
	}

	@Test
	public void movieListShowsEnglishMoviesBestScoreFirst() throws Exception {
		VideoList list = openList(2);
		// The order is best score first. mvtime is checked against Date.toLocaleString, so the
		// expected text follows the host's locale.
		assertEquals(List.of("Harbour Lights", "Iron Orchard", "Mountain Road"), titles(list));
		View first = row(list, R.id.griditem, 0);
		assertEquals("Drama", text(first, R.id.mvgenre));
		assertEquals("1080p", text(first, R.id.grid_hd));
		assertEquals("The plot of Harbour Lights.", text(first, R.id.mvplot));
		assertEquals(new java.util.Date(1400000000000L).toLocaleString(), text(first, R.id.mvtime));
		// The full movie row shows player96, while the clip in row 2 shows iconyoutube96.
		assertEquals(R.drawable.player96, shadowOf(((ImageView) first.findViewById(R.id.grid_icon)).getDrawable()).getCreatedFromResId());
		View clip = row(list, R.id.griditem, 2);
		assertEquals(R.drawable.iconyoutube96, shadowOf(((ImageView) clip.findViewById(R.id.grid_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void kDramaListShowsTheKoreanSeries() throws Exception {
		VideoList list = openList(4);
		assertEquals(List.of("Seoul Spring", "Winter Letters"), titles(list));
		assertEquals(R.drawable.icontelevision96, shadowOf(((ImageView) row(list, R.id.griditem, 0)
				.findViewById(R.id.grid_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void animeListShowsTheAnimeSeries() throws Exception {
		assertEquals(List.of("Sky Pirates", "Paper Moon"), titles(openList(5)));
	}

	@Test
	public void liftingAFingerNearTheEndLoadsTheNextPage() throws Exception {
		// limit 3 makes each page three rows, so one touch should add exactly three.
		VideoList list = listOver(" select * from VideoItems where Score >= '0' order by Score desc limit 3");
		await(() -> titles(list).size() == 3);
		assertEquals(List.of("Quiet Valley", "Sky Pirates", "Harbour Lights"), titles(list));
		// Only three rows are loaded, so lifting a finger anywhere on the grid counts as being
		// near the end and asks for the next page.
		grid(list, R.id.griditem).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		await(() -> titles(list).size() == 6);
		assertEquals(List.of("Seoul Spring", "Iron Orchard", "Winter Letters"), titles(list).subList(3, 6));
	}

	@Test
	public void nothingMatchingShowsNoVideoFoundAndTheEnd() throws Exception {
		// A query matching no rows produces the toast, a visible footer and the end marker.
		VideoList list = listOver(" select * from VideoItems where VideoID = 'none' ");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No Video Found!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.footer).getVisibility());
		assertEquals("____________End____________", ((TextView) list.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void tappingARowOpensMoviePageOrTVSeriesWithItsExtras() throws Exception {
		VideoList movies = openList(2);
		Activity movie = open(movies, 0);
		assertTrue(movie instanceof MoviePage);
		Intent extras = movie.getIntent();
		// VideoType carries the row's numeric VideoID. The movie row, 8400000, opens MoviePage,
		// and the clip row, 8000000, opens TVSeries.
		assertEquals(8400000, extras.getIntExtra("VideoType", 0));
		assertEquals("yt-movie1", extras.getStringExtra("VideoID"));
		assertEquals("Harbour Lights", extras.getStringExtra("VideoTitle"));
		// The MD5 extra carries the row's poster key.
		assertEquals("poster-movie1", extras.getStringExtra("MD5"));
		assertEquals("Harbour Lights", text(movie.findViewById(android.R.id.content), R.id.mvtitle));

		Activity clip = open(movies, 2);
		assertTrue(clip instanceof TVSeries);
		assertEquals(8000000, clip.getIntent().getIntExtra("VideoType", 0));
		assertEquals("yt-clip1", clip.getIntent().getStringExtra("VideoID"));
	}

	@Test
	public void moviePageOffersEachQualityAndPlaysTheTappedOne() throws Exception {
		VideoList movies = openList(2);
		MoviePage movie = open(movies, 0);
		// The quality grid fills in the background with three entries from 360p to 1080p. Tapping
		// index 1 plays the 720 URL.
		await(() -> grid(movie, R.id.epsodegrid).getAdapter().getCount() == 3);
		assertEquals("360p", text(row(movie, R.id.epsodegrid, 0), R.id.epnum));
		assertEquals("1080p", text(row(movie, R.id.epsodegrid, 2), R.id.epnum));
		row(movie, R.id.epsodegrid, 1).performClick();
		PlayActivity player = follow(movie);
		assertEquals("http://videos.example/movie1-720.mp4", player.viewSource);

		MoviePage second = open(movies, 1);
		// The second movie offers two qualities.
		await(() -> grid(second, R.id.epsodegrid).getAdapter().getCount() == 2);
	}

	@Test
	public void playerPlaysItsSourceAndClosesWhenPlaybackCompletes() throws Exception {
		MoviePage movie = open(openList(2), 0);
		await(() -> grid(movie, R.id.epsodegrid).getAdapter().getCount() == 3);
		row(movie, R.id.epsodegrid, 0).performClick();
		PlayActivity player = follow(movie);
		VideoView video = player.findViewById(R.id.videoview);
		assertEquals("http://videos.example/movie1-360.mp4", shadowOf(video).getVideoURIString());
		// Calling the completion listener by hand ends playback, after which the player must be
		// finishing.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void seriesListsItsEpisodes() throws Exception {
		TVSeries series = open(openList(4), 0);
		// Episode labels are "EP" followed by a 1-based number.
		await(() -> grid(series, R.id.epsodegrid).getAdapter().getCount() == 3);
		assertEquals("EP1", text(row(series, R.id.epsodegrid, 0), R.id.epnum));
		assertEquals("EP3", text(row(series, R.id.epsodegrid, 2), R.id.epnum));
	}

	private static TVSeries episodes(int menuPosition, int row) throws Exception {
		TVSeries series = open(openList(menuPosition), row);
		// Waits for at least one episode so callers can click row 0 straight away.
		await(() -> grid(series, R.id.epsodegrid).getAdapter().getCount() > 0);
		return series;
	}

	@Test
	public void kDramaEpisodeWithoutMXPlayerAsksToInstallIt() throws Exception {
		TVSeries series = episodes(4, 0);
		row(series, R.id.epsodegrid, 0).performClick();
		// Without the player package installed, tapping an episode shows the install dialog, which
		// is found by its fragment tag.
		await(() -> series.getSupportFragmentManager().findFragmentByTag("Require MX Player") != null);
		AlertDialog info = (AlertDialog) ((DialogFragment) series.getSupportFragmentManager()
				.findFragmentByTag("Require MX Player")).getDialog();
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// await with a condition that is already true idles the main looper once, so the click's
		// posted work runs before the started intent is read.
		await(() -> true);
		Intent store = shadowOf(series).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
	}

	@Test
	public void kDramaEpisodeWithMXPlayerPlaysTheChosenPartWithItsSubtitle() throws Exception {
		PackageInfo mx = new PackageInfo();
		mx.packageName = "com.mxtech.videoplayer.ad";
		// Registering the package with the shadow package manager makes the app see the player as
		// installed.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mx);
		TVSeries series = episodes(4, 0);
		// Row 1 is episode 2, which has two parts. Picking index 1 must send part b with its own
		// subtitle.
		row(series, R.id.epsodegrid, 1).performClick();
		await(() -> series.getSupportFragmentManager().findFragmentByTag("Choose Part:") != null);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, choose.getListView().getAdapter().getCount());
		assertEquals("Part 2", choose.getListView().getAdapter().getItem(1));
		shadowOf(choose).clickOnItem(1);
		await(() -> true);
		Intent play = shadowOf(series).getNextStartedActivity();
		assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
		assertEquals("http://videos.example/kdrama1-2-b.mp4", play.getDataString());
		assertEquals("Seoul Spring", play.getStringExtra("title"));
		Parcelable[] subs = play.getParcelableArrayExtra("subs");
		assertEquals(Uri.parse("http://videos.example/kdrama1-2-b.srt"), subs[0]);
	}

	@Test
	public void otherEpisodesPlayTheirFirstUrlOrSayNoVideoFound() throws Exception {
		// Row 1 of the anime list plays its first episode's first URL in PlayActivity. Its second
		// episode yields the "No Video Found" toast instead.
		TVSeries anime = episodes(5, 1);
		row(anime, R.id.epsodegrid, 0).performClick();
		await(() -> shadowOf(anime).peekNextStartedActivity() != null);
		assertEquals("http://videos.example/anime2-1.mp4", ((PlayActivity) follow(anime)).viewSource);

		row(anime, R.id.epsodegrid, 1).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No Video Found", ShadowToast.getTextOfLatestToast());

		// Row 2 of the movie list is the clip, which opens TVSeries; its second episode plays
		// clip1-2.
		TVSeries clip = episodes(2, 2);
		row(clip, R.id.epsodegrid, 1).performClick();
		await(() -> shadowOf(clip).peekNextStartedActivity() != null);
		assertEquals("http://videos.example/clip1-2.mp4", ((PlayActivity) follow(clip)).viewSource);
	}
}
