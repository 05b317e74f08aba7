/*
 * Tests the paste-a-link download screen that the browser's fourth shortcut opens. setUp builds
 * LikeeActivity from the intent that click started, and tests paste a URL into urlInput and press
 * downloadBtn. The pasted page is served by MediaServer, and the test expects Downloader_service
 * to be started for the video the page names. It reuses VideoDownloadTest's static helpers for
 * setup, polling and the download folder.
 */
package download.movie.media.app.hd.video.social.browser.AY_likee;

import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.await;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.folder;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.openBrowser;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.reset;
import static download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.VideoDownloadTest.runService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.MediaServer;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class LikeeDownloadTest {
    private MediaServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private LikeeActivity likee;

    @Before
    public void setUp() throws Exception {
        server = new MediaServer();
        // Clears Downloader_service's static queues so entries from another test don't count here.
        reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentBrowser browser = openBrowser();
        browser.requireView().findViewById(R.id.browser_shortcut_4).performClick();
        Intent open = shadowOf(browser.requireActivity()).getNextStartedActivity();
        // The click may start other activities first; getNextStartedActivity pops one per call, so
        // this skips ahead until LikeeActivity turns up.
        while (!LikeeActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(browser.requireActivity()).getNextStartedActivity();
        }
        likee = Robolectric.buildActivity(LikeeActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void paste(String url) {
        ((EditText) likee.findViewById(R.id.urlInput)).setText(url);
        likee.findViewById(R.id.downloadBtn).performClick();
    }

    @Test
    public void pastedLikeeLinkDownloadsTheVideoOfItsPage() throws Exception {
        byte[] body = MediaServer.bytes(150_000);
        server.put("media/clip.mp4", body, "video/mp4");
        // The page names clip_4.mp4, but the service is expected to fetch clip.mp4, so the app
        // must derive that address from the embedded video_url.
        String page = "<html><head><script>window.data = {\"uid\":\"9\",\"video_url\":\"" + server.url("media/clip_4.mp4")
                + "\"};</script></head><body></body></html>";
        paste(server.put("likee/v/123", page.getBytes("UTF-8"), "text/html"));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(server.url("media/clip.mp4"), started[0].getStringExtra("key"));
        runService(started[0]);
        await(() -> Downloader_service.urlList.isEmpty());
        // The saved file is named from the intent's videoName plus .mp4 in the app's download
        // folder.
        assertArrayEquals(body, Files.readAllBytes(new File(folder(), started[0].getStringExtra("videoName") + ".mp4").toPath()));
        CountDownLatch tasksDone = new CountDownLatch(1);
        // Queues a marker behind any AsyncTasks already on the serial executor; when it runs those
        // are done, so the hit count below is final.
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        tasksDone.await(10, TimeUnit.SECONDS);
        // Exactly one request for the video, so it was fetched once and not re-requested.
        assertEquals(1, (int) server.hits.get("/media/clip.mp4"));
        assertEquals("", ((EditText) likee.findViewById(R.id.urlInput)).getText().toString());
    }

    @Test
    public void addressesThatAreNotLikeeAreRefused() throws Exception {
        // An empty input shows "Enter url"; a page at a path outside the likee prefix shows
        // "Invalid url", and neither starts the service.
        paste("");
        assertEquals("Enter url", ShadowToast.getTextOfLatestToast());
        paste(server.put("tiktok/v/1", "<html></html>".getBytes(), "text/html"));
        assertEquals("Invalid url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
