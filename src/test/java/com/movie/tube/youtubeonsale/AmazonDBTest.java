/*
 * Checks AmazonDB's loaders against sample rows from amazondb.tsv: movie and music loaders page
 * through movietoken, search loaders through searchtoken, and related loaders read a single page.
 * Other tests cover the country and safety filters, segment URL lookups, writes that replace
 * attributes and delete domains, and failed selects that must leave state unchanged. AmazonDB
 * keeps its queries, tokens and settings in static fields that persist between calls, so every
 * test starts from the reset done in load.
 */
package com.movie.tube.youtubeonsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.SelectRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(AppTestRunner.class)
public class AmazonDBTest {

	/**
	 * Runs before every test. It loads the extra rows, re-initialises the client, and resets the
	 * country, both safety flags and both page tokens, so paging or settings from one test cannot
	 * leak into the next.
	 */
	@Before
	public void load() throws Exception {
		AppTestRunner.standIns("src/test/resources/amazondb.tsv");
		AmazonDB.init();
		Config.CountryCode = "US";
		Config.MatureSafe = false;
		Config.HorrorSafe = false;
		AmazonDB.movietoken = null;
		AmazonDB.searchtoken = null;
	}

	/**
	 * Projects one field of every cell into a list in row order, so a single equals checks both
	 * the order and the content.
	 */
	private static List<String> column(List<DataCell> cells, Function<DataCell, String> field) {
		List<String> values = new ArrayList<>();
		for (DataCell cell : cells) {
			values.add(field.apply(cell));
		}
		return values;
	}

	@Test
	public void movieQueryLoadersPageThroughTheMovieToken() {
		AmazonDB.moviequery = "select * from VideoItems where VideoID = '0000000008400000' and Score >= '0' order by Score desc limit 2";
		ArrayList<DataCell> movies = new ArrayList<>();
		// The first call reads a page of two and leaves a token. The second continues from it,
		// reads the last row and sets the token back to null: three movies arrive as pages of 2
		// and 1, best Score first.
		AmazonDB.getMovieItems(movies);
		assertNotNull(AmazonDB.movietoken);
		AmazonDB.getMovieItems(movies);
		assertNull(AmazonDB.movietoken);
		assertEquals(List.of("Quiet Valley", "Harbour Lights", "Iron Orchard"), column(movies, c -> c.likednum));
		DataCell first = movies.get(0);
		// Movie rows carry the poster key in imginfo, a millisecond time in video1, the numeric
		// VideoID, and cast and plot in related and more.
		assertEquals("poster-movie3", first.imginfo);
		assertEquals(1400200000000L, first.video1);
		assertEquals(8400000, first.VideoID);
		assertEquals("Cast of Quiet Valley", first.related);
		assertEquals("The plot of Quiet Valley.", first.more);

		// The music loader shares movietoken with the movie loader. Here it starts from the null
		// the movie pages left.
		AmazonDB.moviequery = "select * from Music where addTime > '0' order by addTime desc limit 2";
		ArrayList<DataCell> music = new ArrayList<>();
		AmazonDB.getMusicItems(music);
		assertNotNull(AmazonDB.movietoken);
		AmazonDB.getMusicItems(music);
		assertEquals(List.of("Song A", "Song C"), column(music, c -> c.likednum));
		// Music rows spread their values over videoinfo1, videoinfo2 and commentnum instead of the
		// movie fields.
		assertEquals(List.of("sa", "sc"), column(music, c -> c.videoinfo1));
		assertEquals(List.of("Bo", "Di"), column(music, c -> c.videoinfo2));
		assertEquals(List.of("Red", "Blue"), column(music, c -> c.commentnum));

		AmazonDB.moviequery = "select * from Knowledge where addTime > '0' order by addTime desc";
		// The token is cleared by hand because the music pages may have left one set. Left in
		// place, it would make the knowledge query continue mid-way.
		AmazonDB.movietoken = null;
		ArrayList<DataCell> knowledge = new ArrayList<>();
		AmazonDB.getKnowledgeItems(knowledge);
		assertEquals(List.of("Allowed here", "Denied elsewhere"), column(knowledge, c -> c.likednum));
		assertEquals("k1", knowledge.get(0).commentnum);
		// video2 holds a long read from the row, 7 for the first knowledge row, while commentnum
		// holds its id.
		assertEquals(7L, knowledge.get(0).video2);
	}

	@Test
	public void searchQueryLoadersPageThroughTheSearchToken() {
		AmazonDB.searchquery = "select * from VideoItems where VideoID = '0000000006600000' limit 1";
		ArrayList<DataCell> series = new ArrayList<>();
		// The first call leaves searchtoken set and the second clears it, so limit 1 yields the
		// two series over two calls.
		AmazonDB.searchMovieItems(series);
		assertNotNull(AmazonDB.searchtoken);
		AmazonDB.searchMovieItems(series);
		assertNull(AmazonDB.searchtoken);
		assertEquals(List.of("Seoul Spring", "Winter Letters"), column(series, c -> c.likednum));
		// Series rows from this loader put the poster key in more, not in imginfo as movie rows
		// do.
		assertEquals("poster-kdrama1", series.get(0).more);

		AmazonDB.searchquery = "select * from Playlists where addTime > '0' order by addTime desc limit 1";
		ArrayList<DataCell> playlists = new ArrayList<>();
		AmazonDB.searchPlaylist(playlists);
		// Playlists page through the same searchtoken, one row per call here, with the name in
		// videoinfo1 and the image in imginfo.
		AmazonDB.searchPlaylist(playlists);
		assertEquals(List.of("Road Trips", "Night Drives"), column(playlists, c -> c.videoinfo1));
		assertEquals(List.of("road.jpg", "night.jpg"), column(playlists, c -> c.imginfo));

		AmazonDB.searchquery = "select * from Videos";
		ArrayList<DataCell> videos = new ArrayList<>();
		// General videos keep the title in videoinfo1, an id in videoinfo2 and a number in num2.
		AmazonDB.searchGeneralVideo(videos);
		assertEquals("Clip One", videos.get(0).videoinfo1);
		assertEquals("gv1", videos.get(0).videoinfo2);
		assertEquals(75, videos.get(0).num2);

		AmazonDB.searchquery = "select * from Music where addTime > '0' order by addTime desc";
		// Cleared because the playlist pages may have left searchtoken set.
		AmazonDB.searchtoken = null;
		ArrayList<DataCell> music = new ArrayList<>();
		AmazonDB.searchMusicItems(music);
		assertEquals(List.of("Song A", "Song C"), column(music, c -> c.likednum));
	}

	@Test
	public void relatedQueryLoadersReadOnlyTheFirstPage() {
		AmazonDB.relatedquery = "select * from VideoItems where VideoID = '0000000006700000' limit 1";
		ArrayList<DataCell> related = new ArrayList<>();
		// Two calls return the same first row twice. This loader does not advance through pages,
		// so repeated calls append duplicates.
		AmazonDB.getRelatedItems(related);
		AmazonDB.getRelatedItems(related);
		assertEquals(List.of("Sky Pirates", "Sky Pirates"), column(related, c -> c.likednum));
		assertEquals("Cast of Sky Pirates", related.get(0).related);
		assertEquals("poster-anime1", related.get(0).more);

		AmazonDB.relatedquery = "select * from VideoItems where VideoYoutubeType = 'yt-clip1' and Eposide > '' order by Eposide";
		ArrayList<DataCell> episodes = new ArrayList<>();
		// Episode rows hold the episode label in likednum and the play URL in genre, ordered by
		// Eposide, "01" before "02".
		AmazonDB.getEpisodeItems(episodes);
		assertEquals(List.of("01", "02"), column(episodes, c -> c.likednum));
		assertEquals("http://videos.example/clip1-1.mp4", episodes.get(0).genre);

		AmazonDB.relatedquery = "select * from Knowledge";
		ArrayList<DataCell> knowledge = new ArrayList<>();
		AmazonDB.getRelatedKnowledgeItems(knowledge);
		assertEquals(List.of("Allowed here", "Denied elsewhere"), column(knowledge, c -> c.likednum));
	}

	@Test
	public void countryRuleKeepsAllowedAndNotDeniedRows() {
		ArrayList<DataCell> ads = new ArrayList<>();
		// Under country US only "Ad here" is kept. Ad rows carry an id in videoinfo1 and a number
		// in video1.
		AmazonDB.getAdsItems(ads);
		assertEquals(List.of("Ad here"), column(ads, c -> c.likednum));
		assertEquals("ad1", ads.get(0).videoinfo1);
		assertEquals(10L, ads.get(0).video1);

		// Changing only the shared country code flips which ad row passes, with the query
		// unchanged. The list is cleared first because the loaders append.
		Config.CountryCode = "FR";
		ads.clear();
		AmazonDB.getAdsItems(ads);
		assertEquals(List.of("Ad elsewhere"), column(ads, c -> c.likednum));
	}

	@Test
	public void searchYoutubeItemsDropsRowsByAgeHdTagAndCountry() {
		ArrayList<DataCell> found = new ArrayList<>();
		// With both safety flags off, the three rows matching "sea" come back with a suffix on the
		// title in likednum: a bracketed value when the row has one, otherwise a trailing space.
		AmazonDB.searchYoutubeItems(found, "sea");
		assertEquals(List.of("Plain (2014)", "Mature ", "Horror "), column(found, c -> c.likednum));
		assertEquals(1100, found.get(0).num1);
		assertEquals("Drama", found.get(0).genre);
		assertEquals(720, found.get(0).resolution);

		// Turning on both flags drops the mature and horror rows, leaving only the plain one.
		Config.MatureSafe = true;
		Config.HorrorSafe = true;
		found.clear();
		AmazonDB.searchYoutubeItems(found, "sea");
		assertEquals(List.of("Plain (2014)"), column(found, c -> c.likednum));

		found.clear();
		// An empty keyword still runs a search and returns a different set, still filtered by the
		// flags left on above.
		AmazonDB.searchYoutubeItems(found, "");
		assertEquals(List.of("Mountain Road ", "Plain (2014)"), column(found, c -> c.likednum));

		found.clear();
		// A null keyword adds nothing and does not throw.
		AmazonDB.searchYoutubeItems(found, null);
		assertEquals(0, found.size());
	}

	@Test
	public void onlineUsersPageByWatchTimeAndStartOverAfterTheLast() {
		ArrayList<DataCell> users = new ArrayList<>();
		// A true third argument starts from the first page, which holds 20 users led by Viewer 21.
		// videoinfo1 prefixes the bracketed country code, and likednum builds a greeting ending in
		// the watched title.
		AmazonDB.getOnlineUser(users, 0, true);
		assertEquals(20, users.size());
		assertEquals("[US]  Viewer 21", users.get(0).videoinfo1);
		assertEquals("uuid-21", users.get(0).videoinfo2);
		assertEquals("Hi\nI'm watching \nHarbour Lights", users.get(0).likednum);
		assertEquals(3, users.get(0).num1);
		// Continuing with false appends the next page, here the single user Viewer 1, and clears
		// usertoken because that was the last page.
		AmazonDB.getOnlineUser(users, 0, false);
		assertEquals("[US]  Viewer 1", users.get(20).videoinfo1);
		assertEquals(0, users.get(20).num1);
		assertNull(AmazonDB.usertoken);
		// With usertoken null, another false call starts over from the top, so Viewer 21 appears
		// again at index 21.
		AmazonDB.getOnlineUser(users, 0, false);
		assertEquals("[US]  Viewer 21", users.get(21).videoinfo1);
	}

	@Test
	public void segmentDownloadsCollectTheEpisodeAndMovieUrls() {
		AmazonDB.segmentquery = " select * from VideoItems where VideoYoutubeType = 'yt-kdrama1' and Eposide = '02' ";
		ArrayList<String> urls = new ArrayList<>();
		// Episode 02's part URLs come back in part order. The subtitle loader fills parts with the
		// same URL list plus one subtitle URL per part.
		AmazonDB.DownloadEpisodeSegments(urls);
		assertEquals(List.of("http://videos.example/kdrama1-2-a.mp4", "http://videos.example/kdrama1-2-b.mp4"), urls);
		ArrayList<String> parts = new ArrayList<>();
		ArrayList<String> subtitles = new ArrayList<>();
		AmazonDB.DownloadEpisodeSubtitles(parts, subtitles);
		assertEquals(urls, parts);
		assertEquals(List.of("http://videos.example/kdrama1-2-a.srt", "http://videos.example/kdrama1-2-b.srt"), subtitles);

		AmazonDB.segmentquery = " select * from VideoItems where VideoYoutubeType = 'yt-clip1' and Eposide = '01' ";
		ArrayList<String> full = new ArrayList<>();
		// A clip episode yields a single full URL.
		AmazonDB.DownloadEpisodeFull(full);
		assertEquals(List.of("http://videos.example/clip1-1.mp4"), full);

		AmazonDB.segmentquery = " select * from VideoItems where VideoYoutubeID = 'yt-movie2' ";
		ArrayList<String> movie = new ArrayList<>();
		// The movie lookup returns five entries: the row's id, two empty strings, then the 720 and
		// 360 URLs in that order.
		AmazonDB.DownloadMovie(movie);
		assertEquals(List.of("yt-movie2", "", "", "http://videos.example/movie2-720.mp4", "http://videos.example/movie2-360.mp4"), movie);

		// getPicasaURL returns three URLs ordered 360, 720 and 1080. For an id without them it
		// returns three empty strings, not null or a shorter array.
		assertArrayEquals(new String[] { "http://videos.example/movie1-360.mp4", "http://videos.example/movie1-720.mp4",
				"http://videos.example/movie1-1080.mp4" }, AmazonDB.getPicasaURL("yt-movie1"));
		assertArrayEquals(new String[] { "", "", "" }, AmazonDB.getPicasaURL("yt-clip1"));
		// The series has three episodes. An id containing a quote yields 0 without throwing.
		assertEquals(3, AmazonDB.CountEpisodeNum("yt-kdrama1"));
		assertEquals(0, AmazonDB.CountEpisodeNum("it's none"));
	}

	@Test
	public void writesCreateReplaceAndDelete() {
		// A write before the domain exists must not throw. After the domain is created, two writes
		// to the same item leave one item with one attribute holding the last value, zero-padded
		// to 16 digits.
		AmazonDB.setActivityType("act1", 5);
		new AmazonDB().createUserActivityDomain();
		AmazonDB.setActivityType("act1", 5);
		AmazonDB.setActivityType("act1", 7);
		List<Item> items = AmazonDB.sdbClient.select(new SelectRequest("select * from UserActivity")).getItems();
		assertEquals(1, items.size());
		assertEquals("act1", items.get(0).getName());
		assertEquals(1, items.get(0).getAttributes().size());
		assertEquals("0000000000000007", items.get(0).getAttributes().get(0).getValue());

		// Once the domain is deleted, selecting from it fails with the NoSuchDomain error code.
		new AmazonDB().deletePlayListsDomain();
		try {
			AmazonDB.sdbClient.select(new SelectRequest("select * from PlayLists"));
			fail();
		} catch (AmazonServiceException e) {
			assertEquals("NoSuchDomain", e.getErrorCode());
		}
	}

	@Test
	public void failedSelectsLeaveListsAndTokensAsTheyWere() {
		// A select on an unknown domain must leave the list empty and movietoken at its earlier
		// value "2".
		AmazonDB.moviequery = "select * from Missing";
		AmazonDB.movietoken = "2";
		ArrayList<DataCell> cells = new ArrayList<>();
		AmazonDB.getMovieItemsV2(cells);
		assertEquals(0, cells.size());
		assertEquals("2", AmazonDB.movietoken);
		// A malformed query with no from clause also adds nothing.
		AmazonDB.searchquery = "select * VideoItems";
		AmazonDB.searchMovieItems(cells);
		assertEquals(0, cells.size());
	}
}
