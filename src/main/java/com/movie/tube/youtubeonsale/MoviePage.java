/*
 * Shows the details of a title passed in intent extras, loads its thumbnail and lists up to three
 * quality buttons for stream links fetched in the background. LinkDownloaderTask fills picasalist
 * from AmazonDB.getPicasaURL off the main thread, then sets VidLength in onProgressUpdate, and
 * LinkItemAdapter reports VidLength as its count. Tapping a button stores that link in videoURL
 * and fetches an ad. PlayActivity is started with the link as "viewSource" when the ad is
 * dismissed, when the fetch fails, or when the ad setup throws.
 */
package com.movie.tube.youtubeonsale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brightroll.androidsdk.Ad;
import com.brightroll.androidsdk.AdDelegate;
import com.brightroll.androidsdk.RTB;
import com.firestudio.movie4tube3.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public class MoviePage extends Activity implements AdDelegate {
	Button btdownload;
	Button btlike;
	Button btfullscreen;
	Button btflag;
	Button btshare;
	Button btyoutube;
	Button followbtn;
	long startTime;
	TextView usernameview;
	TextView profiletext;
	TextView introduceme;
	ImageView usericon;
	public String googledoc;
	Ad ad;
	
	String videoURL="";
	
	
	Random r = new Random(SystemClock.elapsedRealtime());
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String curEpisode = "";
	private Boolean FirstTime = true;
	private String rawimdb = "";
	public String imdb = "";
	public String videotitle="";
	public String videoid ="";
	public int videotype = 0;
	public String videogenre ="";
	public String videoresolution ="";
	public String videoinfo = "";
	public String related="";
	public String starinfo="";
	public String plotinfo="";
	private Boolean GoToYouTube = false;
	private String[] picasaurl = new String[]{
			"","",			""	};
	private String MD5 = "";
	private int VidLength = 0;
	private LinkItemAdapter adap;
	/**
	 * Starts as three empty strings so that the length checks and indexing work before the fetch;
	 * it is later replaced by whatever array getPicasaURL returns.
	 */
	String[] picasalist={"","",""};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with extras; the getInt and getString calls below depend on
		// them.
		Bundle extras = getIntent().getExtras();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tvserieslayout);

		videotype = extras.getInt("VideoType");
		videoid = extras.getString("VideoID");
		videotitle= extras.getString("VideoTitle");
		rawimdb= extras.getString("IMDB");
		videoinfo= extras.getString("VideoInfo");
		googledoc= extras.getString("GoogleDoc");
		
		MD5 = extras.getString("MD5");
		starinfo= extras.getString("Star");
		plotinfo= extras.getString("Plot");
		
		// The thumbnail address is built from the MD5 extra.
		String imgurl = "http://images.example/"+ MD5+ ".jpg";

		ImageView ThumbnailView = (ImageView) findViewById(R.id.grid_item_img);

		imageLoader.displayImage(imgurl, ThumbnailView);
		TextView title = (TextView) findViewById(R.id.mvtitle);
		TextView hd = (TextView) findViewById(R.id.grid_hd);
		TextView genre = (TextView) findViewById(R.id.mvgenre);
		TextView mvplot = (TextView) findViewById(R.id.mvplot);
		TextView mvstar = (TextView) findViewById(R.id.mvstar);
		TextView time = (TextView) findViewById(R.id.mvtime);
		TextView score = (TextView) findViewById(R.id.mvscore);
		
		GridView episodeGrid = (GridView) findViewById(R.id.epsodegrid);
		adap =  new LinkItemAdapter(this);
		episodeGrid.setAdapter(adap);
		title.setText(videotitle);
		mvplot.setText(plotinfo);
		mvstar.setText(starinfo);
		
		// The task starts after the adapter is attached, so its notifyDataSetChanged refreshes
		// this grid.
		linkDownloader = new LinkDownloaderTask();
		linkDownloader.execute();
		
		// Initialises the ad SDK when the activity is created; Ad objects are built later, when a
		// quality button is clicked.
		RTB.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
	}

	private class LinkDownloaderTask extends AsyncTask<Object, String, Boolean> {

		private static final String DEBUG_TAG = "LinkDownloaderTask";

		TableLayout table;

		/**
		 * Runs on the UI thread after doInBackground publishes. VidLength is set from the highest
		 * index holding a string longer than one character. For example, {"a1","b2",""} gives 2,
		 * showing 360p and 720p. If no entry qualifies, VidLength keeps its previous value, which
		 * is 0 at first.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			// show one button per available quality link
			if (picasalist[2].length() > 1) {
				VidLength = 3;
			}else if(picasalist[1].length() > 1){
				VidLength = 2;
			}else if(picasalist[0].length() > 1){
				VidLength = 1;
			} 
			adap.notifyDataSetChanged();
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
		protected Boolean doInBackground(Object... params) {
			boolean result = false;
			try {
				// Initialises AmazonDB here if that has not happened yet, for example when the
				// call in MainActivity threw.
				if(AmazonDB.checkInit() == false)
					AmazonDB.init();
				// If this throws, picasalist keeps its earlier contents. publishProgress still
				// runs, and the result is always false.
				picasalist = AmazonDB.getPicasaURL(videoid);
			} catch (Exception e) {
			}
			publishProgress();
			return result;
		}
	}
	
	LinkDownloaderTask linkDownloader;
	
		/**
		 * The adapter holds no data of its own: its count comes from VidLength and each label
		 * comes from the item's position.
		 */
		private class LinkItemAdapter extends ArrayAdapter {
			private LayoutInflater mInflater;
			private Context context;

			public LinkItemAdapter(Context context) {
				super(context, 99);
				// Cache the LayoutInflate to avoid asking for a new one each time.
				mInflater = LayoutInflater.from(context);
				this.context = context;
			}

			/**
			 * The number of items is the number of available video links.
			 *
			 * @see android.widget.ListAdapter#getCount()
			 */
			@Override
			public int getCount() {
				return VidLength;
			}

			/**
			 * Items carry no data object.
			 *
			 * @see android.widget.ListAdapter#getItem(int)
			 */
			@Override
			public Object getItem(int position) {
				return null;
			}

			/**
			 * Use the array index as a unique id.
			 *
			 * @see android.widget.ListAdapter#getItemId(int)
			 */
			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Make a view to hold each button.
			 *
			 * @see android.widget.ListAdapter#getView(int, android.view.View,
			 *      android.view.ViewGroup)
			 */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				final ViewHolder holder;
				// Views are recycled through the ViewHolder tag. The text and click listener are
				// set again on every bind, so a reused view uses the current position.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.grid_item_playlistbtn, null);
					// Creates a ViewHolder and store a reference to the child view
					// we want to bind data to.
					holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.epnum);
					convertView.setTag(holder);
				} else {
					// Get the ViewHolder back to get fast access to the TextView.
					holder = (ViewHolder) convertView.getTag();
				}
				// Bind the data efficiently with the holder.
				if(position == 0){
					// Positions 0, 1 and 2 correspond to picasalist indexes 0, 1 and 2.
					holder.title.setText("360p");
				} else if(position == 1){
					holder.title.setText("720p");
				} else if(position == 2){
					holder.title.setText("1080p");
				}
				
				
				holder.title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try{
							 // The link is saved in a field because adDismissed and adFetchFailed
							 // start playback from videoURL, not from the position.
							 videoURL= picasalist[position];
							ad = new Ad();
							 ad.setDelegate(MoviePage.this);
							 ad.setSitePlacementId(0); // site placement id placeholder
							 ad.setSupressesBackBeforeCompletion(true);
							 //Make sure all of these fields are populated appropriately.
							 RTB rtb = ad.getRTB();
							 rtb.setAppUrl("https://play.google.com/store/apps/details?id=com.firestudio.movie4tube3");
							 rtb.setAppName("MovieTube");
							 rtb.setHasPrivacyPolicy(true);
							 rtb.setPaid(false);
							
							String[] categories = new String[2];
							categories[0] = "Movies";
							categories[1] = "Entertaining";
							 rtb.setAppCategories(categories);
							 String[] sectionCategories = new String[1];
							 sectionCategories[0] = "Home Video/DVD";
							 rtb.setSectionCategories(sectionCategories);
							 String[] pageCategories = new String[1];
							 pageCategories[0] = "Shopping";
							 rtb.setPageCategories(pageCategories);
							
							 // The outcome arrives through the delegate callbacks below: adFetched
							 // shows the ad, and adFetchFailed goes straight to playback.
							 ad.fetch();
						}catch(Exception e){
						// If anything in the ad setup throws, playback starts at once with the
						// tapped link.
						Intent intent = new Intent();
						intent.setClass(MoviePage.this, PlayActivity.class);
						intent.putExtra("viewSource",picasalist[position]);
						startActivity(intent);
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
	public void adDidClick() {
		
	}

	@Override
	public void adDidCompletion() {
		
	}

	@Override
	public void adDidFirstQuartile() {
		
	}

	@Override
	public void adDidImpression() {
		
	}

	@Override
	public void adDidMidpoint() {
		
	}

	@Override
	public void adDidThirdQuartile() {
		
	}

	@Override
	public void adDismissed(Ad arg0) {
		// Playback of the remembered link starts only after the ad closes.
		Intent intent = new Intent();
		intent.setClass(MoviePage.this, PlayActivity.class);
		intent.putExtra("viewSource",videoURL);
		startActivity(intent);
	}

	@Override
	public void adFetchFailed(Ad arg0) {
		// Without an ad, the same link still plays.
		Intent intent = new Intent();
		intent.setClass(MoviePage.this, PlayActivity.class);
		intent.putExtra("viewSource",videoURL);
		startActivity(intent);
	}

	@Override
	public void adFetched(Ad arg0) {
		// The fetched ad is shown and the reference dropped; playback then waits for adDismissed.
		arg0.show();
    	ad = null;
    	
	}

	@Override
	public Activity getAdActivity() {
		return this;
	}
}
