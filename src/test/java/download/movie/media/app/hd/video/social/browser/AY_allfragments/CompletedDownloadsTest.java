/*
 * Robolectric tests for the completed-downloads page, run against real files in the app's download
 * folder. setUp writes two videos, each with a registered duration, and one text file. It then
 * opens the main activity on the Completed tab and keeps the fragment and its RecyclerView for the
 * tests. The helpers lay out the list so its rows exist, drive a row's popup menu, read the rename
 * field and press a dialog's positive button. The tests use these helpers to list, filter, play,
 * rename, share and delete files, and to show a size above 2 GB.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.folder;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.openBrowser;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.AY_DowloadVideoPlayerActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.MediaServer;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class CompletedDownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private FragmentCompleted page;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        reset();
        // The permissions are granted before the activity opens, so the page finds them already
        // held when it first reads the folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder().mkdirs();
        // 1_048_576 bytes is 1 MiB and 65000 ms is 65 s; the first test expects these to read
        // "1.00MB" and "01:05".
        video("Holiday.mp4", 1_048_576, "65000");
        video("Party night.mp4", 524_288, "3000");
        // A non-video file in the same folder; the tests expect it never to be listed and to
        // survive a select-all delete.
        Files.write(new File(folder(), "notes.txt").toPath(), new byte[10]);
        main = (MainActivity) openBrowser().requireActivity();
        main.bottomNav.setSelectedItemId(R.id.Completed);
        // Idling the main looper lets the tab switch's fragment transaction run before the
        // fragment and list are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page = (FragmentCompleted) main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        list = main.findViewById(R.id.recyclerView);
    }

    // A video file in the app folder; the engine's part: its duration as the media framework reads it.
    private File video(String name, int size, String durationMs) throws Exception {
        File file = new File(folder(), name);
        Files.write(file.toPath(), MediaServer.bytes(size));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return file;
    }

    /**
     * Robolectric does not lay out views by itself, so the list is measured and laid out at
     * 1000x2000 before a child is read. With only a few rows, every row fits, and child i is
     * adapter position i.
     */
    private View row(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    private String title(int i) {
        return ((TextView) row(i).findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Clicks the row's overflow button, then calls the listener of the most recent popup directly
     * with the chosen item, because the popup is never shown for real.
     */
    private void popup(int i, int itemId) {
        row(i).findViewById(R.id.item_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /**
     * The rename dialog's custom view holds the EditText as its first child.
     */
    private static EditText nameField() {
        return (EditText) ((ViewGroup) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    /**
     * The dialog may be a framework or an AppCompat AlertDialog, so both are handled; -1 is
     * BUTTON_POSITIVE. The idle afterwards runs whatever the click posts.
     */
    private void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(-1) : ((androidx.appcompat.app.AlertDialog) d).getButton(-1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsVideosWithSizeAndDurationFiltersByNamePlaysAndDeletesTheTickedOne() {
        assertTrue(main.getSupportActionBar().isShowing());
        // Two videos are listed; notes.txt is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // The folder order is not fixed, so the Holiday row is picked by its name.
        View holiday = page.files.get(0).fileName.equals("Holiday.mp4") ? row(0) : row(1);
        assertEquals("1.00MB", ((TextView) holiday.findViewById(R.id.item_size)).getText().toString());
        assertEquals("01:05", ((TextView) holiday.findViewById(R.id.item_duration)).getText().toString());

        // Rebuilding the options menu and idling creates the search view before setQuery is used
        // on it.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // An upper-case query still matches "Party night.mp4", so the filter is expected to ignore
        // case.
        page.searchView.setQuery("NIGHT", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Party night.mp4", title(0));
        page.searchView.setQuery("zzz", false);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty query brings back the full list.
        page.searchView.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());

        row(0).findViewById(R.id.item_play_layout).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(page.files.get(0).file.getAbsolutePath(), play.getStringExtra("VIDEO_FILE_PATH"));
        AY_DowloadVideoPlayerActivity player = Robolectric.buildActivity(AY_DowloadVideoPlayerActivity.class, play).setup().get();
        // The player built from the started intent must play the same absolute path that the
        // intent carried.
        assertEquals(page.files.get(0).file.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());

        // Both files are kept before the delete, since the list changes afterwards.
        File kept = page.files.get(0).file, ticked = page.files.get(1).file;
        assertTrue(row(0).findViewById(R.id.item_play_layout).performLongClick());
        // Ticking row 0, ticking row 1, then unticking row 0 leaves only row 1, which gives "1
        // Selected". Only the second file may then be deleted.
        row(0).findViewById(R.id.item_checkbox).performClick();
        row(1).findViewById(R.id.item_checkbox).performClick();
        row(0).findViewById(R.id.item_checkbox).performClick();
        assertEquals("1 Selected", page.actionMode.getTitle().toString());
        page.onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.menu_delete));
        confirm();
        assertTrue(kept.exists());
        assertFalse(ticked.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renameShareAndDeleteActOnTheFiles() throws Exception {
        int i = page.files.get(0).fileName.equals("Holiday.mp4") ? 0 : 1;
        // The duration is registered for the name the file will have after renaming, so the
        // renamed entry has metadata when the list reloads.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(folder(), "Trip.mp4"))), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        popup(i, R.id.action_rename);
        // A blank name is confirmed, and the file must keep its old name.
        nameField().setText(" ");
        confirm();
        assertTrue(new File(folder(), "Holiday.mp4").exists());
        popup(i, R.id.action_rename);
        EditText name = nameField();
        // The dialog offers the name without its ".mp4" extension; typing "Trip" yields Trip.mp4.
        assertEquals("Holiday", name.getText().toString());
        name.setText("Trip");
        confirm();
        assertFalse(new File(folder(), "Holiday.mp4").exists());
        assertTrue(new File(folder(), "Trip.mp4").exists());
        assertEquals(2, list.getAdapter().getItemCount());

        // As on a device, the public Downloads folder lies in the external storage (the provider's external-path root).
        ShadowEnvironment.setExternalStorageDirectory(folder().getParentFile().getParentFile().toPath());
        ComponentName sharer = new ComponentName("other.app", "other.app.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        // The index is found again because the rename may have changed the order.
        int trip = page.files.get(0).fileName.equals("Trip.mp4") ? 0 : 1;
        popup(trip, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(main).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content Uri rather than a file Uri.
        assertEquals("content", stream.getScheme());

        // 1 - trip is the other row, Party night.mp4.
        popup(1 - trip, R.id.action_delete);
        confirm();
        assertFalse(new File(folder(), "Party night.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Selection mode is opened from the options menu, then select-all and delete remove the
        // last video.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select));
        page.onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.menu_selectAll));
        page.onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.menu_delete));
        confirm();
        assertFalse(new File(folder(), "Trip.mp4").exists());
        assertTrue(new File(folder(), "notes.txt").exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void videoOverTwoGigabytesShowsItsWholeSize() throws Exception {
        try (RandomAccessFile film = new RandomAccessFile(new File(folder(), "Film.mp4"), "rw")) {
            // 3L << 30 is 3 GiB (3,221,225,472 bytes), beyond int range. The file gets its length
            // without any bytes being written. 3,221,225,472 / 1,048,576 = 3072, shown as
            // "3072.00MB".
            film.setLength(3L << 30);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(folder(), "Film.mp4"))), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // The file was added after setUp, so the page is made to scan the folder again.
        page.loadFiles();
        int i = 0;
        while (!page.files.get(i).fileName.equals("Film.mp4")) i++;
        assertEquals("3072.00MB", ((TextView) row(i).findViewById(R.id.item_size)).getText().toString());
    }
}
