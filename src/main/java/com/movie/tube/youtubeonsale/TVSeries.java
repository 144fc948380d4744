/*
 * Shows one series' title, plot, cast and thumbnail from the launching intent's extras, with a
 * grid of episode buttons whose length is the shared Config.EpisodeNum. While that count is zero,
 * a background task asks the database helper how many episodes videoid has. Back on the UI thread,
 * that task stores the count and refreshes the grid. Tapping an episode stores its padded number
 * in curEpisode and runs a second task that fills the shared Config.urls and Config.subtitles
 * lists. Its UI-thread step then either opens a part chooser (type 6600000) or starts PlayActivity
 * on the first URL.
 */
package com.movie.tube.youtubeonsale;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firestudio.movie4tube3.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public class TVSeries extends FragmentActivity {

	private TabHost mTabHost;
	private ViewPager mViewPager;

	EpisodeCountDownloaderTask episodeCountDownloader;
	DownloadEpisodeSegments segmentDownloader;

	Random r = new Random(SystemClock.elapsedRealtime());
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String curEpisode = "";
	private Boolean FirstTime = true;
	private String rawimdb = "";


	public String googledoc;
	public String imdb = "";
	public String videotitle = "";
	public String videoid = "";
	public int videotype = 0;

	public String videogenre = "";
	public String videoresolution = "";
	public String videoinfo = "";
	public String related = "";
	public String starinfo = "";
	public String plotinfo = "";

	private Boolean GoToYouTube = false;
	private String[] picasaurl = { "", "", "" };

	Button btshare, btlike, btflag, btfullscreen, btdownload, btyoutube;
	Button followbtn;
	TextView introduceme;
	TextView profiletext;
	ImageView usericon;
	TextView usernameview;
	private String MD5 = "";
	private int VidLength = 4;
	private EpisodeItemAdapter adap;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tvserieslayout);

		// getExtras returns null if the intent carries no extras, and this line would then throw,
		// so callers must supply every key read here.
		videotype = extras.getInt("VideoType");
		videoid = extras.getString("VideoID");
		videotitle = extras.getString("VideoTitle");
		rawimdb = extras.getString("IMDB");
		videoinfo = extras.getString("VideoInfo");
		googledoc = extras.getString("GoogleDoc");
		MD5 = extras.getString("MD5");
		starinfo = extras.getString("Star");
		plotinfo = extras.getString("Plot");
		String imgurl = "http://image.moviestore.example/" + MD5 + ".jpg";
		ImageView ThumbnailView;
		ThumbnailView = (ImageView) findViewById(R.id.grid_item_img);
		imageLoader.displayImage(imgurl, ThumbnailView);

		TextView title = (TextView) findViewById(R.id.mvtitle);
		TextView hd = (TextView) findViewById(R.id.grid_hd);
		TextView genre = (TextView) findViewById(R.id.mvgenre);
		TextView plot = (TextView) findViewById(R.id.mvplot);
		TextView star = (TextView) findViewById(R.id.mvstar);
		TextView time = (TextView) findViewById(R.id.mvtime);
		TextView score = (TextView) findViewById(R.id.mvscore);
		GridView episodeGrid = (GridView) findViewById(R.id.epsodegrid);
		adap = new EpisodeItemAdapter(this);
		episodeGrid.setAdapter(adap);

		title.setText(videotitle);
		plot.setText(plotinfo);
		star.setText(starinfo);



		// The count is a static shared value, so it is fetched only while it is zero; any nonzero
		// value already present is kept and sizes the grid.
		if (Config.EpisodeNum == 0) {
			episodeCountDownloader = new EpisodeCountDownloaderTask();
			episodeCountDownloader.execute();
		}
		
		


	}

	// Doubles single quotes so a value can sit inside a quoted query literal
	private static String escapeQuotes(String value) {
		// For example, O'Hara becomes O''Hara; a null input stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The adapter keeps no item list. Its size is read live from Config.EpisodeNum, and getItem
	 * returns null. The resource id passed to super is never used, because getView is overridden.
	 */
	private class EpisodeItemAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private Context context;
		
		public EpisodeItemAdapter(Context context) {
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return Config.EpisodeNum;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycled cells reuse their ViewHolder, so findViewById runs only once per inflated
			// cell.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item_playlistbtn,
						null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.epnum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText("EP" + (position + 1));
			// The listener is replaced on every bind, so a recycled cell always acts on its
			// current position.
			holder.title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int epnum = position + 1;
					// The number is padded to two digits: position 4 gives epnum 5 and "05", while
					// position 11 gives "12".
					if (epnum < 10)
						curEpisode = "0" + epnum;
					else
						curEpisode = "" + epnum;
					// For type 6600000, the fetch runs only if the external player package is
					// installed; otherwise an info dialog is shown instead.
					if (videotype ==6600000)
					{
						if (isMXPlayerPackageExisted()){
						segmentDownloader = new DownloadEpisodeSegments();
						segmentDownloader.execute();
						}else
						{					
						MXPlayerDownloadInfo choosefragment2 = new MXPlayerDownloadInfo();
						choosefragment2.show(getSupportFragmentManager(),
							"Require MX Player");
						}
					} 
					else					
					{
					    segmentDownloader = new DownloadEpisodeSegments();
					    segmentDownloader.execute();
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView title;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class EpisodeCountDownloaderTask extends
			AsyncTask<Object, String, Boolean> {

		private static final String DEBUG_TAG = "EpisodeCountDownloaderTask";
		TableLayout table;
		// The adapter's count, Config.EpisodeNum, takes this only on the UI thread.
		int episodeNum = Config.EpisodeNum;

		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean result = false;
			try {
				if (!AmazonDB.checkInit())
					AmazonDB.init();

				// Any failure is swallowed, and episodeNum keeps its starting value, which is zero
				// when onCreate launched this task, so the grid stays empty.
				episodeNum = AmazonDB.CountEpisodeNum(videoid);
			} catch (Exception e) {

			}

			// Hands control to onProgressUpdate on the UI thread, where the count is set and the
			// adapter notified.
			publishProgress();

			return result;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

		@Override
		protected void onProgressUpdate(String... values) {

			Config.EpisodeNum = episodeNum;
			System.out.println("............ Now in UI Thread:"+Config.EpisodeNum  );
			adap.notifyDataSetChanged();
		}

	}


	private class DownloadEpisodeSegments extends
			AsyncTask<Object, String, Boolean> {

		private static final String DEBUG_TAG = "DownloadEpisodeSegments";
		TableLayout table;

		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean result = false;
			try {
				if (!AmazonDB.checkInit())
					AmazonDB.init();
				// The lists are cleared first, so results from a previously tapped episode do not
				// mix in. These are the same list objects later handed to the chooser.
				Config.urls.clear();
				Config.subtitles.clear();
				// Both branches build the same query. segmentquery is a static field read by the
				// download call, so it must be assigned before that call. Only the first branch
				// also collects subtitles.
				if (videotype == 6600000 || videotype == 6700000) {

					AmazonDB.segmentquery = " select * from VideoItems where VideoYoutubeType = '"
							+ escapeQuotes(videoid)
							+ "' and Eposide = '"
							+ escapeQuotes(curEpisode)
							+ "' ";

					AmazonDB.DownloadEpisodeSubtitles(Config.urls,
							Config.subtitles);
				} else {
					AmazonDB.segmentquery = " select * from VideoItems where VideoYoutubeType = '"
							+ escapeQuotes(videoid)
							+ "' and Eposide = '"
							+ escapeQuotes(curEpisode)
							+ "' ";

					AmazonDB.DownloadEpisodeFull(Config.urls);
				}

			} catch (Exception e) {

			}

			// This runs even after an exception, so the UI step always follows. An empty URL list
			// then ends in the "No Video Found" toast, except for type 6600000, which opens the
			// chooser anyway.
			publishProgress();

			return result;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

		@Override
		protected void onProgressUpdate(String... values) {

			if (videotype == 6600000) {
				MXPlayerChoose choosefragment = new MXPlayerChoose();

				Bundle args = new Bundle();

				// putStringArrayList takes an ArrayList, and the shared lists are passed as they
				// are, so later clears affect them too.
				args.putStringArrayList("url", Config.urls);
				args.putStringArrayList("sub", Config.subtitles);
				args.putString("name", videotitle);


				choosefragment.setArguments(args);
				choosefragment.show(getSupportFragmentManager(), "Choose Part:");

			} else {
				// Both branches launch PlayActivity with only the first URL; any further URLs are
				// ignored.
				if (Config.urls.size() > 0) {
					if (videotype == 6700000) {
						Intent intent = new Intent();
						intent.setClass(TVSeries.this, PlayActivity.class);
						intent.putExtra("viewSource", Config.urls.get(0));
						startActivity(intent);
					}else
					{
						Intent intent = new Intent();
						intent.setClass(TVSeries.this, PlayActivity.class);
						intent.putExtra("viewSource", Config.urls.get(0));
						startActivity(intent);

					}

				} else
					Toast.makeText(TVSeries.this, "No Video Found",
							Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
	 * assignment proves that it is installed.
	 */
	public boolean isMXPlayerPackageExisted() {
		final PackageManager packageManager = this.getPackageManager();
		boolean found = false;

		try {
			packageManager.getPackageInfo("com.mxtech.videoplayer.ad",
					PackageManager.GET_META_DATA);
			found = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return found;

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
