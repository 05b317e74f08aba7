/*
 * Shows the device's videos either grouped by folder or as one flat list, by switching between two
 * fragments in a single container. On creation, the inner loader callback starts a MediaStore
 * query that returns the newest videos first. When the cursor arrives, it refills the static
 * videoList with paths, display names, durations and a folder-to-paths map. It then hides the
 * loading view and shows the fragment for the tab that selectedTab marks. The tab buttons and back
 * navigation each ask the ad handler first and do their work only in its callback.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_FolderVideo extends AppCompatActivity {

    public LinearLayout contentLayout;
    /**
     * Static, so code outside this instance can reach the loaded model. It is replaced in onCreate
     * and again in the loader callback's constructor, so a reference taken before that no longer
     * sees later loads.
     */
    public static Model_VideoList videoList;
    public LinearLayout AY_loadingLayout;
    public ImageView AY_folimg, AY_allimg;
    /**
     * 1 means the folder view and 2 the all-videos view. onLoadFinished reads it to decide which
     * fragment to show once data arrives.
     */
    public int selectedTab = 1;
    public TextView AY_title;

    // Groups video paths by their parent folder path.
    public static void groupByFolder(ArrayList<String> videos, HashMap<String, ArrayList<String>> folderMap) {
        for (int i = 0; i < videos.size(); i++) {
            String videoPath = videos.get(i);

            // A path with no slash, or whose only slash is at index 0 such as "/a.mp4", goes under
            // the "" key. "/sdcard/Movies/a.mp4" goes under "/sdcard/Movies".
            String pathFolder = "";
            if (videoPath.lastIndexOf('/') > 0) {
                pathFolder = videoPath.substring(0, videoPath.lastIndexOf('/'));
            }

            // The first path seen for a folder creates its list and later ones append to it, so
            // each list keeps input order and duplicate paths stay duplicated.
            if (folderMap.get(pathFolder) == null) {
                ArrayList<String> vidList = new ArrayList<>();
                vidList.add(videoPath);
                folderMap.put(pathFolder, vidList);
            } else {
                folderMap.get(pathFolder).add(videoPath);
            }
        }
    }

    /**
     * Swaps whatever fragment sits in fragment_place for the given one, tagged "newfragment".
     * commit() schedules the change rather than running it at once, and it throws if called after
     * the activity state is saved.
     */
    public static void replaceFragment(Activity_FolderVideo classVideo,
                                       Fragment fragment) {
        FragmentTransaction fragmentTransaction = classVideo.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, fragment,
                "newfragment");
        fragmentTransaction.commit();
    }

    @Override
    public final void onBackPressed() {

        // Navigation waits for the ad callback. With NEW_TASK and CLEAR_TOP, a MainActivity
        // already in the task is brought forward with the activities above it cleared, and this
        // activity finishes.
        AdHandler.getInstance().showAdAlternate(this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(Activity_FolderVideo.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay_activity_folder_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // SplashActivity.v1 decides whether an extra ad opens on entry and again on each tab
        // switch.
        if (SplashActivity.v1) {
            CustomAd.openAd(this);
        }

        LinearLayout AY_smallbanner = findViewById(R.id.banner_layout);
        NativeAdBannerManager.showBannerAd(this, AY_smallbanner);
        selectedTab = 1;
        AY_title = (TextView) findViewById(R.id.AY_title);
        AY_loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        AY_folimg = (ImageView) findViewById(R.id.side_goalKeeper);
        AY_allimg = (ImageView) findViewById(R.id.side_main_avatar);
        contentLayout = findViewById(R.id.content_layout);
        // Content stays hidden behind the loading view until the loader finishes or a tab is
        // tapped.
        contentLayout.setVisibility(View.GONE);
        // The icons start in their folder-selected look, matching selectedTab 1.
        AY_folimg.setImageResource(R.drawable.small_common_llfld);
        AY_allimg.setImageResource(R.drawable.small_common_llal);

        findViewById(R.id.back_img).setOnClickListener(view -> onBackPressed());
        videoList = new Model_VideoList();
        // The instance is not stored in a field because the LoaderManager holds the callbacks and
        // delivers the result to onLoadFinished.
        new VideoListManagerImpl(this);

        // Tapping a tab swaps the icons, sets selectedTab and shows the matching fragment right
        // away, without waiting for the load to finish.
        findViewById(R.id.folder_lay).setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                AY_folimg.setImageResource(R.drawable.small_common_llfld);
                AY_allimg.setImageResource(R.drawable.small_common_llal);

                if (SplashActivity.v1) {
                    CustomAd.openAd(Activity_FolderVideo.this);
                }
                selectedTab = 1;
                try {
                    contentLayout.setVisibility(View.VISIBLE);
                    AY_loadingLayout.setVisibility(View.GONE);
                    AY_title.setText("Folder");
                    replaceFragment(Activity_FolderVideo.this, new Fragment_VideoFolder());
                } catch (Exception ex) {
                }
            }
        }));

        // Works like the folder tab but uses the other icon pair, selectedTab 2 and
        // Fragment_AllVideo.
        findViewById(R.id.allvideo_lay).setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                AY_folimg.setImageResource(R.drawable.small_common_llf);
                AY_allimg.setImageResource(R.drawable.small_common_llall);
                if (SplashActivity.v1) {
                    CustomAd.openAd(Activity_FolderVideo.this);
                }
                selectedTab = 2;
                try {
                    contentLayout.setVisibility(View.VISIBLE);
                    AY_loadingLayout.setVisibility(View.GONE);
                    AY_title.setText("All Videos");
                    replaceFragment(Activity_FolderVideo.this, new Fragment_AllVideo());
                } catch (Exception ex) {
                }
            }
        }));
    }

    /**
     * Loader callbacks that query MediaStore video rows and copy them into the outer activity's
     * static videoList. As an inner class, it updates the activity's views directly.
     */
    public class VideoListManagerImpl implements LoaderManager.LoaderCallbacks {
        public final int sortMode;
        public final Context context;
        /**
         * onLoadFinished reads only DATA, DISPLAY_NAME and DURATION. DISPLAY_NAME, DATE_ADDED and
         * SIZE also serve as sort keys in onCreateLoader.
         */
        public final String[] projection = new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_ADDED};

        public VideoListManagerImpl(Context ctx) {
            context = ctx;
            // Always 3, so onCreateLoader sorts by DATE_ADDED descending, newest first.
            sortMode = 3;
            // Uses loader id 0 with no args. If a loader with that id already exists, the
            // LoaderManager reuses it rather than creating a new one.
            getLoaderManager().initLoader(0, null, this);
            // Replaces the model assigned just before in onCreate. onLoadFinished fills whichever
            // instance is in the static field when it runs.
            videoList = new Model_VideoList();
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Cursor cursor;
            cursor = (Cursor) data;

            // A null cursor skips the filling, but the code below still shows the content and a
            // fragment over whatever the model holds.
            if (cursor != null) {
                try {
                    HashMap<String, ArrayList<String>> folderMap = new HashMap<String, ArrayList<String>>();
                    // All four collections are cleared first so that a reload does not append to
                    // earlier results.
                    videoList.videos.clear();
                    videoList.durations.clear();
                    videoList.titles.clear();
                    videoList.folderMap.clear();
                    // Walks the rows with moveToFirst and then getCount() calls to moveToNext.
                    // With zero rows the loop is skipped and every collection stays empty.
                    cursor.moveToFirst();
                    try {
                        int dataColumn = cursor.getColumnIndexOrThrow(
                                MediaStore.Video.Media.DATA);
                        for (int i = 0; i < cursor.getCount(); i++) {
                            videoList.videos.add(cursor.getString(dataColumn));
                            // Titles and durations are keyed by path. If two rows share a DATA
                            // path, videos lists both, but the maps keep only the later row's
                            // values.
                            videoList.titles.put(cursor.getString(dataColumn), cursor
                                    .getString(cursor.getColumnIndexOrThrow(
                                            MediaStore.Video.Media.DISPLAY_NAME)));
                            videoList.durations.put(cursor.getString(dataColumn), cursor
                                    .getInt(cursor.getColumnIndexOrThrow(
                                            MediaStore.Video.Media.DURATION)));
                            cursor.moveToNext();
                        }

                        // Grouping goes into a local map that is copied afterwards. If reading any
                        // row throws, videoList.folderMap stays empty while videos may be partly
                        // filled.
                        groupByFolder(videoList.videos, folderMap);
                        videoList.folderMap.putAll(folderMap);
                    } catch (Exception ex) {
                        ex.toString();
                    }
                } catch (Exception e) {
                    e.toString();
                }

            }

            try {
                contentLayout.setVisibility(View.VISIBLE);
                AY_loadingLayout.setVisibility(View.GONE);
                // A tap may have changed selectedTab since creation, so the fragment shown after
                // loading matches the current tab.
                if (selectedTab == 1) {
                    {
                        AY_title.setText("Folder");
                        replaceFragment(Activity_FolderVideo.this, new Fragment_VideoFolder());
                    }
                }
                if (selectedTab == 2) {
                    AY_title.setText("All Videos");
                    replaceFragment(Activity_FolderVideo.this, new Fragment_AllVideo());
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Modes map to a column and direction: 0 and 1 sort by name ascending and descending,
            // 2 and 3 by date added, 4 and 5 by size. Any other value falls back to date added
            // descending.
            switch (sortMode) {
                case 0: {
                    // Passes no selection or arguments, so every row of the external video table
                    // is returned.
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.DISPLAY_NAME + " ASC");
                }
                case 1: {
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.DISPLAY_NAME + " DESC");
                }
                case 2: {
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.DATE_ADDED + " ASC");
                }
                case 3: {
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC");
                }
                case 4: {
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.SIZE + " ASC");
                }
                case 5: {
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null,
                            MediaStore.Video.Media.SIZE + " DESC");
                }
            }
            return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
