/*
 * Shows a scrolling grid of video entries kept in the shared list Config.datamodel, loads further
 * pages in the background through AmazonDB, and opens a detail activity when an entry is tapped.
 * onCreate binds the grid to an adapter whose count is VidLength and sets up the image loader. It
 * starts the first download only when the shared list is empty. Lifting a finger near the loaded
 * end starts another MovieListDownloaderTask unless EndofList or threadwating is set. The task
 * hands the shared list to AmazonDB and then, on the UI thread, copies its size into VidLength and
 * refreshes the grid.
 */
package com.movie.tube.youtubeonsale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firestudio.movie4tube3.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Date;

public class VideoList extends Activity {

    /**
     * Written into the saved state under the key "mPos"; the shown code never changes it from 0.
     */
    private int mPos = 0;
    /**
     * Last visible grid position, captured on each touch-up and compared with VidLength to decide
     * whether to fetch.
     */
    private int curPosition = 0;
    /**
     * Item count the adapter reports. It follows Config.datamodel only when onProgressUpdate or
     * onCreate copies the size, so the grid changes only on the UI thread.
     */
    private int VidLength = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set by the download task when AmazonDB.movietoken is null. It stops further fetches and
     * switches the footer to the end marker.
     */
    private boolean EndofList = false;
    /**
     * True while a download's background body runs. It is checked both before a task is created
     * and inside doInBackground.
     */
    private boolean threadwating = false;
    private boolean SubTitleOn = false;
    private int mImgRes;
    private MyMovieItemAdapter adap;
    MovieListDownloaderTask movieListDownloader;
    LinearLayout footer;
    ProgressBar loadingbar;
    TextView loadingmsg;
    DisplayImageOptions options;
    Spinner mySpinnerGenere;
    Spinner mySpinnerYear;
    Spinner mySpinnerSort;
    int ListType=0;
    GridView gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_grid);

        footer = (LinearLayout) findViewById(R.id.footer);
        loadingbar = (ProgressBar) findViewById(R.id.progressBar);
        loadingmsg = (TextView) findViewById(R.id.message);
        // The list is passed in but not stored; getView reads Config.datamodel directly and
        // getCount returns VidLength, which is still 0 here.
        adap = new MyMovieItemAdapter(this, Config.datamodel, "");
        gv = (GridView) findViewById(R.id.griditem);
        gv.setBackgroundResource(android.R.color.black);
        gv.setAdapter(adap);
        gv.setOnItemClickListener(new Item());
        // The scroll listener only shows or hides the footer; paging is triggered by the touch
        // listener.
        gv.setOnScrollListener(footerViewListener);
        gv.setOnTouchListener(new touch());

        System.out.println("...............query: " + AmazonDB.moviequery);
        try {
            // Caps cached thumbnails at 320x180 and uses 4 loader threads in FIFO order. The
            // memory cache is 4194304 bytes (4 × 1024 × 1024) and the disc cache is 8388608 bytes
            // (8 × 1024 × 1024).
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext())
                    .memoryCacheExtraOptions(320, 180)
                    .discCacheExtraOptions(320, 180, Bitmap.CompressFormat.JPEG,
                            92, null).threadPoolSize(4)
                    .memoryCache(new WeakMemoryCache())
                    .threadPriority(Thread.NORM_PRIORITY)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(4194304)
                    .discCacheSize(8388608)
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .build();
            // Any exception thrown while building or initialising the loader is swallowed, so the
            // activity still starts.
            ImageLoader.getInstance().init(config);
            // Shows a black stub while loading and an error drawable on failure, caches in memory
            // and on disc, and decodes as RGB_565 at 2 bytes per pixel.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.black)
                    .showImageOnFail(R.drawable.onerror).resetViewBeforeLoading(false)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        } catch (Exception ex) {
        }

        // The shared list outlives this activity, so a non-empty list is reused as is and only its
        // size is copied. An empty one resets the paging state and fetches the first page.
        if (Config.datamodel.size() == 0) {
            threadwating = false;
            VidLength = 0;
            curPosition = 0;
            movieListDownloader = new MovieListDownloaderTask();
            movieListDownloader.execute();
        } else
            VidLength = Config.datamodel.size();

    }



    private AbsListView.OnScrollListener footerViewListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // All three are zero while the grid is empty; without this return, 0 + 0 == 0 would
            // show the footer.
            if (firstVisibleItem == 0 && visibleItemCount == 0
                    && totalItemCount == 0) {
                return;
            }
            // Example: first visible 12, visible 8, total 20 gives 20 == 20, so the last row is on
            // screen and the footer appears. Anywhere else the footer is hidden.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (EndofList) {
                    footer.setVisibility(View.VISIBLE);
                    loadingbar.setVisibility(View.GONE);
                    loadingmsg.setText("____________End____________");
                } else
                    footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
    };


    class touch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
            } else if (action == MotionEvent.ACTION_UP) {
                curPosition = gv.getLastVisiblePosition();
                // Example: VidLength 40 and last visible 25 gives 45 > 40, so a fetch starts. With
                // last visible 15, 35 is not above 40 and nothing happens.
                if ((curPosition + 20) > VidLength) {
                    // near the end of the loaded items, fetch the next page
                    if (!EndofList && !threadwating) {
                        movieListDownloader = new MovieListDownloaderTask();
                        movieListDownloader.execute();
                    }
                }
            }
            // Returning false lets the GridView still handle the event for scrolling and item
            // clicks.
            return false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing in the shown code reads this value back.
        outState.putInt("mPos", mPos);
    }

    class Item implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // DataCell fields are read under their stored names: likednum is the title, videoinfo1
            // the video id, and imginfo goes out as "MD5". Both "IMDB" and "Star" take videoinfo2.
            int videotypeid = Config.datamodel.get(position).VideoID;

            String vtitle = Config.datamodel.get(position).likednum;
            String videoid = Config.datamodel.get(position).videoinfo1;

            String imdburl = Config.datamodel.get(position).videoinfo2;

            String googledoc = Config.datamodel.get(position).commentnum;

            String star = Config.datamodel.get(position).videoinfo2;

            String plot = Config.datamodel.get(position).more;

            String md5 = Config.datamodel.get(position).imginfo;

            // video1 is treated as epoch milliseconds and formatted into the info line "genre /
            // resolutionp / date".
            long vtime = Config.datamodel.get(position).video1;
            Date addDay = new Date(vtime);
            String timestring = addDay.toLocaleString();
            String videoinf = Config.datamodel.get(position).genre + " / "
                    + Config.datamodel.get(position).resolution + "p / " + timestring;

            // The episode counter is reset before either detail page opens.
            Config.EpisodeNum = 0;
            Intent intent = new Intent();
            // Only VideoID 8400000 opens MoviePage; any other value opens TVSeries.
            if (videotypeid == 8400000)
                intent.setClass(VideoList.this, MoviePage.class);
            else
                intent.setClass(VideoList.this, TVSeries.class);
            intent.putExtra("VideoType", videotypeid);
            intent.putExtra("VideoID", videoid);
            intent.putExtra("VideoTitle", vtitle);
            intent.putExtra("IMDB", imdburl);
            intent.putExtra("VideoInfo", videoinf);
            intent.putExtra("GoogleDoc", googledoc);
            intent.putExtra("Star", star);
            intent.putExtra("Plot", plot);
            intent.putExtra("MD5", md5);
            startActivity(intent);
        }
    }

    /**
     * The Boolean result is always false and onPostExecute is empty. All UI work happens in
     * onProgressUpdate, which each fetching run triggers once through publishProgress.
     */
    private class MovieListDownloaderTask extends AsyncTask<Object, String, Boolean> {
        private static final String DEBUG_TAG = "MovieListDownloaderTask";
        TableLayout table;

        public MovieListDownloaderTask() {
            super();
        }

        @Override
        protected Boolean doInBackground(Object... childArray) {

            Boolean result = false;
            // If another run is in progress, this run returns without fetching or publishing.
            if (!threadwating) {
                threadwating = true;

                try {
                    // AmazonDB is initialised lazily on the background thread before the first
                    // query.
                    if (!AmazonDB.checkInit())
                        AmazonDB.init();
                    AmazonDB.getMovieItemsV2(Config.datamodel);
                    // A null token means no further page exists, so the list is marked ended.
                    if (AmazonDB.movietoken == null)
                        EndofList = true;
                    else {
                        EndofList = false;
                    }
                } catch (Exception ex) {
                }
                publishProgress();
                threadwating = false;
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // Copying the size here is what makes new items visible, because getCount returns
            // VidLength.
            VidLength = Config.datamodel.size();
            adap.notifyDataSetChanged();
            // An empty list after a fetch shows a toast and the end marker in place of the
            // spinner.
            if (VidLength == 0) {
                Toast.makeText(VideoList.this, "No Video Found!", Toast.LENGTH_LONG).show();
                footer.setVisibility(View.VISIBLE);
                loadingbar.setVisibility(View.GONE);
                loadingmsg.setText("____________End____________");
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Boolean made) {

        }

        @Override
        protected void onCancelled() {
        }
    }


    /*********************
     * Adapter class extends with ArrayAdapter
     ******************/

    private class MyMovieItemAdapter extends ArrayAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MyMovieItemAdapter(Context context,
                                  ArrayList<DataCell> datalist, String LoaderID) {
            // The resource id 99 is never used for inflation, because getView is overridden and
            // inflates its own layout.
            super(context, 99);
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return VidLength;
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads Config.datamodel by position, so getItem is not needed
            // there.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New cells are inflated once and their child views cached in a ViewHolder tag;
            // recycled cells reuse the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item_tvshow,
                        null);
                holder = new ViewHolder();

                holder.img = (ImageView) convertView
                        .findViewById(R.id.grid_item_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.mvtitle);
                holder.gridicon = (ImageView) convertView
                        .findViewById(R.id.grid_icon);

                holder.hd = (TextView) convertView
                        .findViewById(R.id.grid_hd);
                holder.genre = (TextView) convertView.findViewById(R.id.mvgenre);
                holder.mvplot = (TextView) convertView.findViewById(R.id.mvplot);
                holder.mvstar = (TextView) convertView.findViewById(R.id.mvstar);

                holder.time = (TextView) convertView
                        .findViewById(R.id.mvtime);
                holder.score = (TextView) convertView
                        .findViewById(R.id.mvscore);
                holder.imdb_icon = (ImageView) convertView.findViewById(R.id.imdb_icon);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The IMDB icon is hidden for every cell.
            holder.imdb_icon.setVisibility(View.GONE);

            // Guards against a position past the list's end; in that case a recycled cell keeps
            // its previous content.
            if (Config.datamodel.size() > position) {

                String vid = Config.datamodel.get(position).videoinfo1;

                String imgurl = "";

                // A non-empty imginfo builds a poster URL from it. Otherwise the YouTube
                // medium-quality thumbnail for videoinfo1 is used.
                if (Config.datamodel.get(position).imginfo.length() > 0)
                    imgurl = "http://image.posterhost.example/" + Config.datamodel.get(position).imginfo + ".jpg";
                else
                    imgurl = "http://img.youtube.com/vi/" + vid + "/mqdefault.jpg";

                holder.img
                        .setBackgroundColor(android.graphics.Color.BLACK);
                imageLoader.displayImage(imgurl, holder.img, options);
                String vtitle = Config.datamodel.get(position).likednum;
                holder.title.setText(vtitle);

                String vgenre = Config.datamodel.get(position).genre;
                holder.genre.setText(vgenre);

                long vtime = Config.datamodel.get(position).video1;
                // Age in seconds. Negative ages become 0, and ages over 512 days (44236800 s) are
                // replaced by 90 days.
                long deltatime = (new Date().getTime() - vtime) / 1000;
                if (deltatime < 0)
                    deltatime = 0;
                else if (deltatime > 86400 * 512)
                    deltatime = 86400 * 90;
                // Example: deltatime 5000 gives days 0 and hours 1, so the text is "Added: 1 Hrs
                // ago". deltatime 150 gives hours 0 and mins 2, so "Added: 2 Mins  ago". Any age
                // of a day or more shows the full date instead.
                long days = deltatime / 86400;
                long hours = deltatime / 3600;
                long mhours = hours % 24;
                long mins = deltatime / 60;
                long mmins = mins % 60;
                long msecs = deltatime % 60;
                String timeinfo;
                if (days != 0) {
                    Date addDay = new Date(vtime);
                    timeinfo = addDay.toLocaleString();
                } else if (hours != 0)
                    timeinfo = "Added: " + mhours + " Hrs " + " ago";
                else if (mins != 0)
                    timeinfo = "Added: " + mmins + " Mins " + " ago";
                else
                    timeinfo = "Added: " + msecs + " Secs ago";

                holder.time.setText(timeinfo);

                int videotypeid = Config.datamodel.get(position).VideoID;
                // VideoIDs 8100000, 8000000 and 6600000 each get their own icon; every other value
                // gets the player icon.
                if (videotypeid == 8100000)
                    holder.gridicon.setImageResource(R.drawable.iconbrowser96);
                else if (videotypeid == 8000000)
                    holder.gridicon.setImageResource(R.drawable.iconyoutube96);
                else if (videotypeid == 6600000)
                    holder.gridicon.setImageResource(R.drawable.icontelevision96);
                else
                    holder.gridicon.setImageResource(R.drawable.player96);

                holder.mvstar.setText(Config.datamodel.get(position).videoinfo2);
                // The grid's plot line comes from related, while the click handler sends more as
                // "Plot".
                holder.mvplot.setText(Config.datamodel.get(position).related);
                holder.hd.setText(Config.datamodel.get(position).resolution + "p");

            }

            return convertView;
        }

        /**
         * Caches a cell's child views so getView skips findViewById on recycled cells.
         */
        class ViewHolder {
            TextView title, time, hd, score;
            TextView genre;
            TextView mvplot;
            TextView mvstar;
            ImageView img;
            ImageView imdb_icon;
            ImageView gridicon;
        }
    }
}
