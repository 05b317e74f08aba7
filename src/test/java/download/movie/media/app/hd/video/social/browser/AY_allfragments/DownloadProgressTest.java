/*
 * Robolectric tests for the download-progress page, backed by a local MediaServer. progressPage
 * opens the Progress tab and starts one Downloader_service run per name against a path the server
 * holds. It then waits until every progress entry reads 50. layout refreshes the static adapter
 * and lays out the list, so the rows match the service's current lists. The first test uses the
 * default download limit, which lets one download run and pauses the next; opening the server gate
 * lets both finish. The second test raises the limit and steps one download through pause, resume
 * without a network, resume and cancel.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.await;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.folder;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.openBrowser;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.reset;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.runService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.downloader.PRDownloader;
import com.downloader.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.MediaServer;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {
    private MediaServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 200,000 bytes; the size column expects this total to read "0.2 Mb".
     */
    private final byte[] body = MediaServer.bytes(200_000);

    @Before
    public void setUp() throws Exception {
        server = new MediaServer();
        reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Opens the progress page from the bottom bar and starts held downloads of the given names.
    private ListView progressPage(String... names) throws Exception {
        MainActivity main = (MainActivity) openBrowser().requireActivity();
        main.bottomNav.setSelectedItemId(R.id.Progress);
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : names) {
            // The path is put in server.held before the service starts, so that download is held
            // from its first request.
            server.held.add("/" + name + ".mp4");
            // The key is the URL that server.put returns. The name has no extension, and the saved
            // file is later found as name + ".mp4".
            runService(new Intent(app, Downloader_service.class).putExtra("key", server.put(name + ".mp4", body, "video/mp4")).putExtra("videoName", name));
        }
        // The wait ends once every entry in progressList equals 50; with no names it would end at
        // once, since allMatch on an empty stream is true.
        await(() -> Downloader_service.progressList.stream().allMatch(p -> p == 50));
        return main.findViewById(R.id.listView);
    }

    private static ListView layout(ListView list) {
        // The adapter is static and is not told about the service's changes, so it is notified
        // here before the idle and a fixed-size layout create the rows.
        FragmentProgress.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningDownloadsAndHoldsBackTheOnesBeyondTheLimit() throws Exception {
        ListView list = progressPage("first", "second");
        layout(list);
        View first = layout(list).getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("first.mp4", text(first, R.id.download_title_textview));
        assertEquals("50%", text(first, R.id.progress));
        // Only the total after the slash is checked exactly; the downloaded amount before it is
        // not.
        assertTrue(text(first, R.id.total_size).endsWith(" Mb / 0.2 Mb"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pause).getVisibility());
        // The second request id is paused, because it lies beyond the default limit of running
        // downloads.
        assertEquals(Status.PAUSED, PRDownloader.getStatus(Downloader_service.requestIds.get(1)));
        assertEquals(View.VISIBLE, second.findViewById(R.id.start).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.pause).getVisibility());

        // When the first ends, the held one goes on by itself; the page shows the empty state at the end.
        server.gate.countDown();
        // The first download is dropped from requestIds when it ends, while the second carries on;
        // the list is laid out again in between.
        await(() -> Downloader_service.requestIds.size() == 1);
        layout(list);
        await(() -> Downloader_service.requestIds.isEmpty());
        // Both files must hold exactly the bytes that were served.
        assertArrayEquals(body, Files.readAllBytes(new File(folder(), "first.mp4").toPath()));
        assertArrayEquals(body, Files.readAllBytes(new File(folder(), "second.mp4").toPath()));
        // The empty layout sits in the list's parent, not inside the list.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void pauseResumeAndCancelActOnTheDownload() throws Exception {
        // commit writes the limit of "2" at once, before the page and service start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("downloadLimitKey", "2").commit();
        ListView list = progressPage("clip");
        View row = layout(list).getChildAt(0);
        row.findViewById(R.id.pause).performClick();
        int id = Downloader_service.requestIds.get(0);
        // A pause click turns the row's button into start and leaves the download PAUSED.
        assertEquals(Status.PAUSED, PRDownloader.getStatus(id));
        assertEquals(View.VISIBLE, row.findViewById(R.id.start).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept and set to null to imitate no connection; it is restored
        // after the refused resume.
        shadowOf(cm).setActiveNetworkInfo(null);
        row = layout(list).getChildAt(0);
        row.findViewById(R.id.start).performClick();
        assertEquals("Check Connection !!!", ShadowToast.getTextOfLatestToast());
        // Without a network the start click shows a toast and the download stays PAUSED.
        assertEquals(Status.PAUSED, PRDownloader.getStatus(id));
        shadowOf(cm).setActiveNetworkInfo(network);
        row.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.pause).getVisibility());
        File temp = new File(folder(), "clip.mp4.temp");
        // The wait lasts until the download runs again and the temp file holds at least half the
        // body, 100,000 bytes.
        await(() -> PRDownloader.getStatus(id) == Status.RUNNING && temp.length() >= body.length / 2);

        // Cancelling asks for confirmation; the positive button and an idle complete it, after
        // which PRDownloader reports UNKNOWN for the id.
        row.findViewById(R.id.cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.UNKNOWN, PRDownloader.getStatus(id));
        // The gate is opened so held responses are released, and the test waits until the service
        // reports no active downloads.
        server.gate.countDown();
        await(() -> Downloader_service.activeCount == 0);
        assertTrue(Downloader_service.requestIds.isEmpty());
        // No temp file and no finished file may be left after the cancel.
        assertFalse(temp.exists());
        assertFalse(new File(folder(), "clip.mp4").exists());
    }
}
