/*
 * Exercises the app's local video screens under Robolectric: the folder and All Videos lists
 * reached from MainActivity's home tab, a folder's Activity_Video_List, the Model_VideoList parcel
 * round trip, and VideoPlayerMainActivity's playlist and controls. Before each test, MediaProvider
 * is registered under the MediaStore authority with an empty table, and addVideo writes a
 * 1024-byte file and inserts its row, so each test sees only the videos it added. Helpers idle the
 * main looper, build each started activity from its own intent, and lay lists out at 1080 by 1920
 * so their rows exist. Playback is driven through ShadowVideoView's listeners with an Engine.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayerTest {

    // The device's media provider: one video table the app's MediaStore query runs against.
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
         * starts with an empty video table.
         */
        SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " duration INTEGER, width INTEGER, height INTEGER, date_added INTEGER)");
            return true;
        }
        /**
         * Ignores the uri and passes the projection, selection, arguments and sort order straight
         * to the table, so the app's query runs as SQL against these columns.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) { return db.query("video", p, s, a, null, null, order); }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, db.insert("video", null, values)); }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    MediaProvider media;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY routes the app's content resolver queries on
        // MediaStore uris to this provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a real 1 KB file under external storage so the path exists, then inserts a row with
     * size 1024, 640 by 360 pixels, and the given duration in milliseconds and date added; the
     * returned path is what the app's lists are expected to hold.
     */
    String addVideo(String folder, String name, int duration, long dateAdded) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // Creates the parent folders, such as DCIM/Camera, that the file needs.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1024]);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, file.getPath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Video.Media.SIZE, 1024);
        v.put(MediaStore.Video.Media.DURATION, duration);
        v.put(MediaStore.Video.Media.WIDTH, 640);
        v.put(MediaStore.Video.Media.HEIGHT, 360);
        v.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        media.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return file.getPath();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the last started activity is the expected class, then builds it from that same
     * intent so its extras reach the new activity.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates no view holders until it is measured and laid out, so the fixed
        // 1080 by 1920 size makes the rows these tests read exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    // Bottom navigation "home" -> folder list from MediaStore (loaded in the background by the CursorLoader).
    Activity_FolderVideo openVideosFromMainActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).findViewById(R.id.home).performClick();
        idle();
        Activity_FolderVideo folders = follow(main, Activity_FolderVideo.class);
        // Polls up to 250 times, 20 ms apart, which is about 5 seconds, until contentLayout is
        // visible; each idle lets a finished background load deliver its result on the main
        // thread.
        for (int i = 0; i < 250 && folders.contentLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // One more idle after the loop, so work posted along with the load's delivery also runs.
        idle();
        assertEquals("Folder", folders.AY_title.getText().toString());
        return folders;
    }

    @Test
    public void foldersAllVideosAndAFolderFromMediaStore() throws Exception {
        // Dates 1000, 2000 and 3000 fix the newest-first order recent, cam, old; durations of 65 s
        // and 125 s are expected to show as 1:05 and 2:05.
        String old = addVideo("Movies", "old.mp4", 65_000, 1000);
        String cam = addVideo("DCIM/Camera", "cam.mkv", 5_000, 2000);
        String recent = addVideo("Movies", "recent.mp4", 125_000, 3000);

        Activity_FolderVideo folders = openVideosFromMainActivity();
        // videos holds every folder's paths, newest first, and folderMap groups them by parent
        // directory while keeping that order.
        assertEquals(Arrays.asList(recent, cam, old), Activity_FolderVideo.videoList.videos);
        String movies = new File(old).getParent();
        assertEquals(Arrays.asList(recent, old), Activity_FolderVideo.videoList.folderMap.get(movies));
        assertEquals(1, ((java.util.List) Activity_FolderVideo.videoList.folderMap.get(new File(cam).getParent())).size());

        RecyclerView folderList = folders.findViewById(R.id.recycler_folders);
        // There are two folders, Movies and DCIM/Camera; the Movies row is found by its path, so
        // the test does not depend on the adapter's folder order.
        assertEquals(2, folderList.getAdapter().getItemCount());
        int moviesRow = ((Adapter_FolderList) folderList.getAdapter()).folderPaths.indexOf(movies);
        Adapter_FolderList.MyViewHolder holder = (Adapter_FolderList.MyViewHolder) row(folderList, moviesRow);
        // The row shows only the folder's last path segment.
        assertEquals("Movies", holder.AY_folder_txt.getText().toString());

        // allvideo_lay switches the same activity to the all-videos list and changes its title.
        folders.findViewById(R.id.allvideo_lay).performClick();
        idle();
        assertEquals("All Videos", folders.AY_title.getText().toString());
        RecyclerView all = folders.findViewById(R.id.list);
        Adapter_VideoList.MyViewHolder first = (Adapter_VideoList.MyViewHolder) row(all, 0);
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("recent.mp4", first.titleView.getText().toString());
        // 125,000 ms is 125 s, shown as 2:05.
        assertEquals("2:05", first.durationView.getText().toString());
        assertEquals("mp4", first.extensionView.getText().toString());

        // folder_lay switches back to the folder list, and the Movies row is fetched again after
        // the switch.
        folders.findViewById(R.id.folder_lay).performClick();
        idle();
        holder = (Adapter_FolderList.MyViewHolder) row((RecyclerView) folders.findViewById(R.id.recycler_folders), moviesRow);
        holder.AY_lay.performClick();
        // The folder's screen names the folder and hides its empty layout; row 1 is old.mp4
        // because recent.mp4 is newer.
        Activity_Video_List list = follow(folders, Activity_Video_List.class);
        assertEquals("Movies", ((TextView) list.findViewById(R.id.cu_folder_txt)).getText().toString());
        assertEquals(View.GONE, list.AY_emptyLayout.getVisibility());
        Adapter_VideoList.MyViewHolder second = (Adapter_VideoList.MyViewHolder) row(list.AY_recycler, 1);
        assertEquals("old.mp4", second.titleView.getText().toString());
        // 65,000 ms is 65 s, shown as 1:05.
        assertEquals("1:05", second.durationView.getText().toString());

        second.itemLayout.performClick();
        // peek leaves the intent in place; the player gets the clicked row index as position and
        // the folder's list as its static playlist.
        Intent play = shadowOf(list).peekNextStartedActivity();
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(Arrays.asList(recent, old), VideoPlayerMainActivity.playlist);
    }

    @Test
    public void emptyDeviceShowsTheEmptyState() throws Exception {
        Activity_FolderVideo folders = openVideosFromMainActivity();
        // With no rows, each of the two views shows empty_view instead of its list.
        assertEquals(View.VISIBLE, folders.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, folders.findViewById(R.id.recycler_folders).getVisibility());
        folders.findViewById(R.id.allvideo_lay).performClick();
        idle();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, folders.findViewById(R.id.list).getVisibility());

        // Back on the folder screen starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // the folder screen as well.
        folders.onBackPressed();
        Intent home = shadowOf(folders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(folders.isFinishing());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void videoListKeepsTitlesDurationsAndFoldersThroughAParcel() {
        // Each of the four collections is filled, so a field that writeToParcel or CREATOR leaves
        // out shows up as a mismatch.
        Model_VideoList list = new Model_VideoList();
        list.videos.add("/m/a.mp4");
        list.titles.put("/m/a.mp4", "a.mp4");
        list.durations.put("/m/a.mp4", 5_000);
        list.folderMap.put("/m", new ArrayList<>(list.videos));
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        Model_VideoList copy = Model_VideoList.CREATOR.createFromParcel(parcel);
        assertEquals(list.videos, copy.videos);
        assertEquals("a.mp4", copy.titles.get("/m/a.mp4"));
        assertEquals(5_000, (int) copy.durations.get("/m/a.mp4"));
        assertEquals(list.folderMap, copy.folderMap);
    }

    // The media engine's part: playback speed as a real MediaPlayer keeps it.
    static class Engine extends MediaPlayer {
        /**
         * Starts at speed 1; the speed dialog's choice is stored here, so the test can read it
         * back.
         */
        PlaybackParams params = new PlaybackParams().setSpeed(1f);
        @Override public PlaybackParams getPlaybackParams() { return params; }
        @Override public void setPlaybackParams(PlaybackParams p) { params = p; }
    }

    /**
     * Sends a down at (x, y) and a single move to (toX, toY) 50 ms later; no up event is sent.
     */
    static void drag(VideoPlayerMainActivity player, float x, float y, float toX, float toY) {
        player.lastHorizontalSeekTime = 0L; // more than a second since the last gesture
        player.lastVerticalSeekTime = 0L;
        long t = SystemClock.uptimeMillis();
        player.touchArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        player.touchArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void playerPlaysThePlaylistAndItsControlsChangeItsState() throws Exception {
        // The dates give the all-videos order a, b, c, so row 1 is b and the player starts on b.
        String a = addVideo("Movies", "a.mp4", 5_000, 3000);
        String b = addVideo("Movies", "b.mp4", 5_000, 2000);
        String c = addVideo("Clips", "c.mp4", 5_000, 1000);
        Activity_FolderVideo folders = openVideosFromMainActivity();
        folders.findViewById(R.id.allvideo_lay).performClick();
        idle();
        ((Adapter_VideoList.MyViewHolder) row((RecyclerView) folders.findViewById(R.id.list), 1)).itemLayout.performClick();
        VideoPlayerMainActivity player = follow(folders, VideoPlayerMainActivity.class);
        ShadowVideoView video = shadowOf(player.videoView);
        // Runs main-looper work that falls due within 100 ms, after which the video path is set.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(b, video.getVideoPath());
        Engine engine = new Engine();
        // Calling the prepared listener with the Engine is what starts playback and shows the
        // controls here.
        video.getOnPreparedListener().onPrepared(engine);
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());

        // Next from b goes to c, the completion of c wraps to a, previous from a wraps back to c,
        // and previous again returns to b.
        player.nextButton.performClick();
        assertEquals(c, video.getVideoPath());
        video.getOnCompletionListener().onCompletion(engine);
        assertEquals(a, video.getVideoPath());
        player.previousButton.performClick();
        assertEquals(c, video.getVideoPath());
        player.previousButton.performClick();
        assertEquals(b, video.getVideoPath());

        // The play/pause drawable's color differs between the paused and the playing state.
        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        int playColor = ((GradientDrawable) player.playPauseButton.getDrawable()).getColor().getDefaultColor();
        player.playPauseButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertNotEquals(playColor, ((GradientDrawable) player.playPauseButton.getDrawable()).getColor().getDefaultColor());

        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        player.videoView.seekTo(61_000);
        // A 100 px rightward drag moves the position from 61,000 to 61,700 ms, and the seek text
        // shows 61.7 s as 00:01:01.
        drag(player, 100, 200, 200, 200);
        assertEquals(61_700, player.videoView.getCurrentPosition());
        assertEquals("00:01:01", player.seekTimeText.getText().toString());
        assertEquals(View.VISIBLE, player.seekTimeText.getVisibility());
        // A 300 px upward drag on the left side at x 50 shows the brightness bar and raises window
        // brightness to its maximum, 1.
        drag(player, 50, 400, 50, 100);
        assertEquals(View.VISIBLE, player.brightnessBar.getVisibility());
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 1, so the upward drag on the right side at x 300 can be seen raising it
        // to the stream maximum; the brightness bar hides at the same time.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        drag(player, 300, 400, 300, 100);
        assertEquals(View.VISIBLE, player.volumeBar.getVisibility());
        assertEquals(View.GONE, player.brightnessBar.getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.speedButton.performClick();
        // The speed dialog opens with 1x checked; picking 2x sets the engine's playback speed to 2
        // and closes the dialog.
        AlertDialog speed = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((RadioButton) speed.findViewById(R.id.radio_speed_100)).isChecked());
        speed.findViewById(R.id.radio_speed_200).performClick();
        assertEquals(2f, engine.params.getSpeed(), 0f);
        assertFalse(speed.isShowing());

        // Muting sets the stream volume to 0 and keeps the same video.
        player.volumeButton.performClick();
        assertTrue(player.muted);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(b, video.getVideoPath());

        // Shuffle keeps b as the current item; turning it off restores the order a, b, c with b
        // back at index 1.
        player.shuffleButton.performClick();
        assertTrue(player.shuffled);
        assertEquals(b, player.currentList.get(player.currentIndex));
        player.shuffleButton.performClick();
        assertEquals(Arrays.asList(a, b, c), player.currentList);
        assertEquals(1, player.currentIndex);

        player.lockButton.performClick();
        assertTrue(player.locked);
        assertEquals(View.VISIBLE, player.unlockButton.getVisibility());
        player.unlockButton.performClick();
        assertFalse(player.locked);
        assertEquals(View.GONE, player.unlockButton.getVisibility());

        // Each aspect press moves to the next mode and shows a toast; the second press reaches Fit
        // to Screen, where the video's width equals the screen width.
        player.aspectButton.performClick();
        assertEquals("100%", ShadowToast.getTextOfLatestToast());
        player.aspectButton.performClick();
        assertEquals("Fit to Screen", ShadowToast.getTextOfLatestToast());
        assertEquals(player.getResources().getDisplayMetrics().widthPixels, player.videoView.getLayoutParams().width);

        player.infoButton.performClick();
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("b.mp4", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        // b.mp4 is 1024 bytes, shown as 1 KB.
        assertEquals("1 KB", ((TextView) info.findViewById(R.id.tv_file_size)).getText().toString());
        info.findViewById(R.id.dialog_ok).performClick();
        assertFalse(info.isShowing());

        // After the drag had set brightness to 1, brightnessButton sets the window brightness to
        // 0.
        player.brightnessButton.performClick();
        assertEquals(0f, player.getWindow().getAttributes().screenBrightness, 0f);
        player.shareButton.performClick();
        assertTrue(player.isInPictureInPictureMode());

        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }
}
