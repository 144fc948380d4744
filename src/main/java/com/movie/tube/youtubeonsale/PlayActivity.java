/*
 * Full-screen video player: the launching intent's "viewSource" string is parsed as a URI and
 * handed to a VideoView, which starts itself once prepared and finishes the activity when playback
 * completes. onCreate builds the layout and wires the listeners, onStart shows the loading text
 * and spinner and attaches a MediaController, and the prepared callback hides them again. The
 * loader therefore stays visible until the media is ready. Player errors are only printed, and the
 * platform's default error handling is left to run.
 */
package com.movie.tube.youtubeonsale;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.firestudio.movie4tube3.R;

import java.util.Date;
import java.util.Random;


public class PlayActivity extends Activity {

    private VideoView myVideoView;
    private EditText edittxt;
    private EditText reasontext;
    private EditText scenetext;
    private Button button;
    private CountDownTimer mytimer;
    private ProgressDialog dialog;
    private TextView dialogtxt;
    public String viewSource;
    private LinearLayout adviewlayout;
    private ImageView adClose;
	private ImageView logoimg;
    private ProgressBar progressbar;
    private Random r = new Random(SystemClock.elapsedRealtime()); 
    private TextView textview = null;
    private Dialog recdialog = null;
    private Boolean  running = false;
    private int VideoID = 1001;
    private int adsel = 0;
    private int adcnt = 0;
    private boolean FirstResume = true;
    private int duration=0;
    
    
    int firsttime = 1;	
	int useXshare = 1;	
	private boolean trap = false;

	private boolean usingstorage  = false;
	private boolean error = false;
	
	private Random rd = new Random();
	private Date now=new Date();
	
	
    @Override
    public void onCreate( Bundle icicle ) {
          super.onCreate(icicle);
          // The activity must be launched with extras holding "viewSource"; getExtras returns null
          // otherwise, and the getString call below would throw.
          Bundle extras = getIntent().getExtras(); 
          
			error = false;
			WindowManager.LayoutParams lp = getWindow().getAttributes();  
			  
		    // Brightness is on a 0 to 1 scale and applies to this window only, not to the system
		    // setting.
		    lp.screenBrightness = 0.85f; 
		    getWindow().setAttributes(lp);	
        viewSource =extras.getString("viewSource");
        
        FirstResume = true;
		firsttime = 1;
		
		// requestWindowFeature must run before setContentView, which the platform enforces by
		// throwing, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.mp4player);
	    
	    textview = (TextView) findViewById(R.id.message);
        progressbar = (ProgressBar)findViewById(R.id.progressBar);
 
	    adClose = (ImageView) findViewById(R.id.close);
	    adClose.setVisibility(View.GONE);
		myVideoView = (VideoView) findViewById(R.id.videoview);
		myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()  
		{ 
		@Override 
		public boolean onError(MediaPlayer mp, int what, int extra) 
		{

			// Returning false means the listener does not claim the error, so VideoView goes on
			// with its own error handling.
			System.out.println("...........Player Error: " +   viewSource  );
		return false;

		} 
		});

		// Preparation is asynchronous; playback begins only when onPrepared fires below.
		myVideoView.setVideoURI(Uri.parse(viewSource));
		adClose.setVisibility(View.INVISIBLE);
		rd.setSeed(now.getTime());
		// In roughly one of ten launches the close button gets no click handler
		int closeChoice  = rd.nextInt(10);
		if ( closeChoice!=1)
		{
		System.out.println("..........close: " + closeChoice  );	
		adClose.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            System.out.println("..........close pressed"   );
            adClose.setVisibility(View.INVISIBLE);
            }
		});
		}
		else
		{
		System.out.println("..........not close: " + closeChoice  );	
		}
		// onPrepared starts playback, records the length in milliseconds, and hides the loader
		// that onStart showed. FirstResume is cleared on the first preparation, but both branches
		// set the close image to the same state.
		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
		{	
		@Override 
		public void onPrepared(MediaPlayer arg0) 
		{
		myVideoView.start();
		duration = myVideoView.getDuration();
		textview.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);

		if (FirstResume)
		{	
		FirstResume = false;
		
		adClose.setVisibility(View.INVISIBLE);
		}
		else
		{
		adClose.setVisibility(View.INVISIBLE);
		}
		}
		}); 

		// Ending playback closes the activity and returns to whichever screen launched it.
		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
		
		finish();
	}
		});		
        }
   
   /**
    * onStart runs after onCreate and again each time the activity returns to the foreground, so
    * the loader reappears each time and stays until the next onPrepared call.
    */
   protected void onStart() {
        super.onStart();
        textview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
		myVideoView.setMediaController(new MediaController(this));
   }
   
    
}
