/*
 * Robolectric tests for the browser's routes into the downloader, using a local MediaServer. The
 * first feeds a Vimeo player config through the fragment's VimeoAsyncTask, checks the quality
 * dialog and its sizes, and downloads the chosen file. The second holds back a download until a
 * permission result grants the video permission. The third passes a failed config fetch to the
 * task and expects an error toast with the download bar hidden. Each test resets shared state and
 * grants permissions first; tearDown restores the AsyncTask executor and closes the server.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.await;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.folder;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.openBrowser;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.reset;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.runService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import download.movie.media.app.hd.video.social.browser.AY_allutils.NetworkUtils;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.MediaServer;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class VimeoDownloadTest {
    private MediaServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MediaServer();
        reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The executor is restored even if a test failed while it was replaced, so AsyncTasks run
        // in later tests.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        server.close();
    }

    @Test
    public void vimeoPageGivesAQualityDialogAndTheChosenFileDownloads() throws Exception {
        // 1,048,576 and 262,144 bytes are 1 MiB and 0.25 MiB, expected to read "1.00 Mb" and "0.25
        // Mb".
        byte[] hd = MediaServer.bytes(1_048_576);
        byte[] sd = MediaServer.bytes(262_144);
        // The title becomes the video name, and each progressive entry gives one dialog row with
        // its quality and local URL, in array order.
        String config = "{\"video\":{\"title\":\"Mountain trip\"},\"request\":{\"files\":{\"progressive\":["
                + "{\"quality\":\"720p\",\"url\":\"" + server.put("hd.mp4", hd, "video/mp4") + "\"},"
                + "{\"quality\":\"360p\",\"url\":\"" + server.put("sd.mp4", sd, "video/mp4") + "\"}]}}}";
        // The config is served under the same video id as the page URL.
        String configUrl = server.put("video/76979871/config", config.getBytes("UTF-8"), "application/json");
        FragmentBrowser browser = openBrowser();

        // A Vimeo page is offered; accepting it asks for the player config in the background (held here: that address is outside).
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        FragmentBrowser.loadUrlInCurrentTab(browser, "https://vimeo.com/76979871");
        // Robolectric's WebView loads nothing, so the page-finished callback is called directly
        // through the shadow.
        shadowOf(FragmentBrowser.currentWebView).getWebViewClient().onPageFinished(FragmentBrowser.currentWebView, "https://vimeo.com/76979871");
        browser.downloadStatusLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(shadowOf(app).getNextStartedService());
        // From here on, tasks run normally again.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The same task's steps with the config from the local server.
        FragmentBrowser.VimeoAsyncTask task = browser.new VimeoAsyncTask();
        task.onPreExecute();
        task.onPostExecute(NetworkUtils.fetchVimeoData(configUrl));
        // The dialog's content view holds a container whose children are the quality rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("720p", ((TextView) rows.getChildAt(0).findViewById(R.id.vimeo_video_quality)).getText().toString());
        TextView sdSize = rows.getChildAt(1).findViewById(R.id.vimeo_video_size);
        // The test waits until the second row's size no longer starts with "fetching", then reads
        // both rows' sizes.
        await(() -> !sdSize.getText().toString().startsWith("fetching"));
        assertEquals("1.00 Mb", ((TextView) rows.getChildAt(0).findViewById(R.id.vimeo_video_size)).getText().toString());
        assertEquals("0.25 Mb", sdSize.getText().toString());

        // Picking the 360p row must start the service with that file's URL and the config's title.
        rows.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(server.url("sd.mp4"), started.getStringExtra("key"));
        assertEquals("Mountain trip", started.getStringExtra("videoName"));
        runService(started);
        await(() -> Downloader_service.urlList.isEmpty());
        // The file is saved under the title plus ".mp4", with the 360p bytes.
        assertArrayEquals(sd, Files.readAllBytes(new File(folder(), "Mountain trip.mp4").toPath()));
    }

    @Test
    public void deferredDownloadStartsOnceTheVideoPermissionIsGranted() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentBrowser browser = openBrowser();
        String clip = server.put("clip.mp4", MediaServer.bytes(1024), "video/mp4");
        // A video URL loaded as a page resource makes the browser offer it for download.
        shadowOf(FragmentBrowser.currentWebView).getWebViewClient().onLoadResource(FragmentBrowser.currentWebView, clip);
        browser.downloadStatusLayout.performClick();
        // While permission is denied, the click starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Under request code 1000 only READ_MEDIA_VIDEO is granted, and that alone must start the
        // deferred download with the clip's URL.
        browser.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(clip, shadowOf(app).getNextStartedService().getStringExtra("key"));
    }

    @Test
    public void missingConfigShowsAnError() throws Exception {
        FragmentBrowser browser = openBrowser();
        FragmentBrowser.VimeoAsyncTask task = browser.new VimeoAsyncTask();
        task.onPreExecute();
        try {
            // Nothing is registered at this path, so the fetch throws and the task then receives
            // null; if it did not throw, onPostExecute would never run and the toast check would
            // fail.
            NetworkUtils.fetchVimeoData(server.url("video/1/config"));
        } catch (IOException expected) {
            task.onPostExecute(null);
        }
        assertEquals("Something went wrong please Try again.", ShadowToast.getTextOfLatestToast());
        // After the error the download bar is hidden.
        assertEquals(View.GONE, browser.downloadStatusLayout.getVisibility());
    }
}
