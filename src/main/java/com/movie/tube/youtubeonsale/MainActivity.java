/*
 * Shows a six-item grid menu whose taps start a background download of an update package, open a
 * web page, or set a shared query on AmazonDB and open VideoList. Each time the activity is
 * created it also resets the shared Config and AmazonDB state. DownloaderThreadUpdate reports its
 * progress back through activityHandler. That handler builds, updates and dismisses the single
 * ProgressDialog kept in progressDialog, and when the download completes it launches the package
 * installer and finishes. Pressing back shows an upgrade prompt that either starts the same
 * download or closes the activity.
 */
package com.movie.tube.youtubeonsale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.firestudio.movie4tube3.R;

import java.io.File;
import java.util.Random;

public class MainActivity extends Activity {
	
	TextView dialogtxt;
	int currentNum = 0;
	EditText edittxt;
	Dialog recdialog;
	private MainActivity thisActivity;

	GridView gridView;
    /**
     * The label order matches the positions tested in onItemClick: 0 Upgrade, 1 Website, 2 Movie,
     * 3 TV, 4 K-Drama, 5 Anime.
     */
    static final String[] MENU_LABELS = new String[] { "Upgrade", "Website", "Movie", "TV", "K-Drama", "Anime"};
    
	private int adsel = 0;
	private Random rd = new Random(SystemClock.currentThreadTimeMillis());
	ViewPager mViewPager;

	final int NETWORK_ERROR = 0;
	final int PASSWORD_OK = 1;
	final int PASSWORD_WRONG = 2;
	final int PASSWORD_REQUIRED = 3;
	final int UPDATE_REQUIRED = 4;
	final int UPDATE_OPTIONAL = 6;
	final int MAINLAND_CHINA = 5;
	final int READY_TO_GO = 7;
	final int RATE_US_OPTIONAL = 8;
	private CountDownTimer mytimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
		thisActivity = this;
		setContentView(R.layout.activity_main);
		
		
		//Main Menu
		gridView = (GridView) findViewById(R.id.gridView1);
		
        // Instance of ImageAdapter Class
        gridView.setAdapter(new ImageAdapter(this, MENU_LABELS));
        
        /**
         * On Click event for Single Gridview Item
         * */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                if (position == 0) {
					String updateurl4= "https://updates.example/download/app.apk";
					
					// First lets make sure the sd card is accessible
					String state = Environment.getExternalStorageState();
					// The download only starts when external storage is mounted, because the
					// completion handler installs the package from a file on external storage.
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// The thread is kept in downloaderThread so that a cancel message can
						// interrupt it; starting another download replaces this reference.
						downloaderThread = new DownloaderThreadUpdate(MainActivity.this, updateurl4, activityHandler);
						downloaderThread.start();
					} else {
						Toast.makeText(getApplicationContext(),
								"SD Card is requred",
								Toast.LENGTH_LONG).show();
					}
                } else if (position == 1) {
                	
					Intent webintent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.site.example"));
					startActivity(webintent);

				} else if (position == 2) {
					// Every category branch uses the same order: clear Config.datamodel, set
					// AmazonDB.moviequery, null AmazonDB.movietoken, then start VideoList. The
					// query is passed through these static fields, not through intent extras.
					Config.datamodel.clear();
					String VideoIDRestrictionAll= " (VideoID = '" + "0000000008000000"+"'  or  VideoID = '" + "0000000008400000"+"' or  VideoID = '" + "0000000008500000"+"') and ";
    				// With curLanguage set to "English" in onCreate, the filter becomes
    				// VideoYoutubeType like '%English%'. Rows matching one of the three VideoIDs
    				// are ordered by Score descending and capped at 40.
    				AmazonDB.moviequery = " select * from VideoItems where "+VideoIDRestrictionAll+" VideoYoutubeType like '%"+Config.curLanguage +"%' and Score >= '0' order by Score desc limit 40";
    				AmazonDB.movietoken =null;
    				Intent intent = new Intent(MainActivity.this, VideoList.class);
    				startActivity(intent);

				} else if (position == 3) {
					Toast.makeText(getApplicationContext(), "TV Series is temporarily offline!", Toast.LENGTH_SHORT).show();
					
				} else if (position == 4) {
					Config.datamodel.clear();
					String VideoIDRestrictionAll= " (VideoID = '" + "0000000006600000"+"' ) and ";
    				// Same pattern, but with a single VideoID and a fixed 'Korea' type filter
    				// instead of the current language.
    				AmazonDB.moviequery = " select * from VideoItems where "+VideoIDRestrictionAll+" VideoYoutubeType like '%"+ "Korea"+"%' and Score >= '0' order by Score desc limit 40";
    				AmazonDB.movietoken =null;
    				Intent intent = new Intent(MainActivity.this, VideoList.class);
    				startActivity(intent);
					
				} else if (position == 5) {
					Config.datamodel.clear();
					
					String VideoIDRestrictionAll= " (VideoID = '" +  "0000000006700000"+"' ) and ";
    				// This branch has no type filter, so only the VideoID and the score condition
    				// narrow the results.
    				AmazonDB.moviequery = " select * from VideoItems where "+VideoIDRestrictionAll+" Score >= '0' order by Score desc limit 40";
    				AmazonDB.movietoken =null;
    				Intent intent = new Intent(MainActivity.this, VideoList.class);
    				startActivity(intent);
					
				} else {
                // Any position not handled above shows its index and the label text read from the
                // tapped item view.
                Toast.makeText(
                        getApplicationContext(),
                        position + " "
                                + ((TextView) v.findViewById(R.id.grid_item_label))
                                        .getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		// Defaults are restored on every onCreate; the Movie branch reads curLanguage when it
		// builds its query.
		Config.curLanguage = "English";
		Config.curProductID = 0;
		Config.curTitleprefix = "";
		Config.datamodel.clear();
		Config.yearNum = 0;
		Config.genreNum =0;
		Config.sortNum =0;
		Config.singerNum =0;
		Config.colorNum =0;
		Config.musicsortNum =0;
		AmazonDB.movietoken =null;
		try {
			// A failure here is swallowed; MoviePage's link task checks AmazonDB.checkInit and
			// calls init again before querying.
			AmazonDB.init();
		} catch (Exception e) {
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	
    /**
     * Holds at most one dialog. Once it is dismissed and nulled, progress-bar messages are
     * ignored.
     */
    private ProgressDialog progressDialog;
	private Thread downloaderThread;
    /**
     * These are the msg.what codes the downloader thread sends to activityHandler; 1000–1005 do
     * not overlap the 0–8 status constants above.
     */
    public final int MESSAGE_DOWNLOAD_STARTED = 1000;
    public final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
    public final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
    public final int MESSAGE_DOWNLOAD_CANCELED = 1003;
    public final int MESSAGE_CONNECTING_STARTED = 1004;
    public final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	
	/**
	 * Can be called when no dialog exists. Nulling the field is what makes later progress updates
	 * no-ops.
	 */
	public void dismissCurrentProgressDialog() {
    	if (progressDialog != null) {
    		progressDialog.hide();
    		progressDialog.dismiss();
    		progressDialog = null;
		}
	}
	
    public void displayMessage(String message) {
    	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
   }
    
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. This field is
	 * initialised while the activity is constructed, so messages are handled there and the dialogs
	 * can be touched.
	 */
	public Handler activityHandler = new Handler() {

		/*
		 * handler for receiving incoming messages from the downloader thread
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DOWNLOAD_STARTED:
				// The message is ignored unless obj is a String. arg1 becomes the bar maximum, so
				// a later progress arg1 of 50 against a maximum of 200 fills a quarter of the bar.
				if (msg.obj != null && msg.obj instanceof String) {
					int maxValue = msg.arg1;
					String pdTitle = "downloading";
					String pdMsg = "downloading update...";

					dismissCurrentProgressDialog();
					
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setTitle(pdTitle);
					progressDialog.setMessage(pdMsg);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setProgress(0);
					progressDialog.setMax(maxValue);
					// Cancelling the dialog posts MESSAGE_DOWNLOAD_CANCELED back to this same
					// handler, and that case interrupts the download thread.
					Message newMsg = Message.obtain(this,
							MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(newMsg);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				break;
			case MESSAGE_DOWNLOAD_COMPLETE:
				dismissCurrentProgressDialog();
				displayMessage("Completed");
				// The path must match where the downloader saves the file: the external storage
				// directory plus /MovieTube/update.apk. The activity then finishes so the
				// installer takes over.
				Intent promptInstall = new Intent(Intent.ACTION_VIEW)
						.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/MovieTube/update.apk")),
								"application/vnd.android.package-archive");
				startActivity(promptInstall);
				MainActivity.this.finish();
				
				break;
			case MESSAGE_UPDATE_PROGRESS_BAR:
				if (progressDialog != null) {
					int currentProgress = msg.arg1;
					progressDialog.setProgress(currentProgress);

				}
				break;
			case MESSAGE_DOWNLOAD_CANCELED:
				// User cancelled
				if (downloaderThread != null) {
					// interrupt only sets the thread's interrupt flag; the download stops only if
					// the thread checks it.
					downloaderThread.interrupt();
				}
				dismissCurrentProgressDialog();
				displayMessage("Cancelled");
				break;
			case MESSAGE_CONNECTING_STARTED:
				// An indeterminate spinner is used while connecting, because no size is known yet;
				// the horizontal bar replaces it once MESSAGE_DOWNLOAD_STARTED arrives.
				if (msg.obj != null && msg.obj instanceof String) {
					String pdTitle = "connecting...";
					String pdMsg = "Upgrading to MovieTube now...";
					pdMsg += " ";

					dismissCurrentProgressDialog();
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setTitle(pdTitle);
					progressDialog.setMessage(pdMsg);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					Message newMsg = Message.obtain(this,MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(newMsg);
					progressDialog.show();

				}
				break;
			case MESSAGE_ENCOUNTERED_ERROR:
				// Error text reaches the user only when obj is a String; otherwise any open dialog
				// stays up.
				if (msg.obj != null && msg.obj instanceof String) {
					String errorMessage = (String) msg.obj;
					dismissCurrentProgressDialog();
					displayMessage(errorMessage);
				}
				break;
			default:
				break;
			}
		}

	};
			

	@Override
	public void onBackPressed() {
		
		String message = "Upgrade to MovieTube Full version to watch 3000+ more Blu-Ray videos for Free?";
		Random rand = new Random();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so back only closes it through its buttons. The activity
		// itself ends only through "No" or a completed install.
		builder.setMessage(message)
		.setCancelable(false)
		.setTitle("Upgrade")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				 String updateurl4= "https://updates.example/download/app.apk";
				
				// First lets make sure the sd card is accessible
				String state = Environment.getExternalStorageState();
				// Same storage check and thread start as grid position 0, and it reuses the same
				// handler.
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					// everything is fine, lets create the thread and start
					downloaderThread = new DownloaderThreadUpdate(MainActivity.this, updateurl4, activityHandler);
					downloaderThread.start();
				} else {
					// there's a problem with the sd card
							Toast.makeText(getApplicationContext(),
									"SD Card is requred",
									Toast.LENGTH_LONG).show();
				}
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Declining both closes the prompt and finishes the activity, which is how back
				// leaves this screen.
				dialog.cancel();
				MainActivity.this.finish();
			}
		});
		AlertDialog updatealert = builder.create();

		updatealert.show();
	
}

}
