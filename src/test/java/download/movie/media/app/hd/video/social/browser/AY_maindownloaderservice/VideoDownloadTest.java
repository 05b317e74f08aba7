/*
 * Tests the browser's video download path with MediaServer under Robolectric. A tab's
 * WebViewClient or DownloadListener is fed addresses, the download bar appears, and clicking it
 * starts Downloader_service. runService then drives the service while await polls until its static
 * queue empties. The static helpers here are also imported by LikeeDownloadTest.
 */
package download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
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
        server.close();
    }

    /**
     * Downloader_service keeps its queue, ids, names, status, progress and cancel flags in static
     * fields, as does MainActivity's tab list; clearing them all and zeroing activeCount gives
     * each test an empty start.
     */
    public static void reset() {
        MainActivity.tabList = null;
        Downloader_service.urlList.clear();
        Downloader_service.requestIds.clear();
        Downloader_service.fileNames.clear();
        Downloader_service.messageList.clear();
        Downloader_service.statusList.clear();
        Downloader_service.progressList.clear();
        Downloader_service.cancelFlags.clear();
        Downloader_service.activeCount = 0;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds, returning silently on timeout. The final
        // idle runs any main-thread work posted by the last background step.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The main page as the app opens it, with the browser: returns the browser page.
    public static FragmentBrowser openBrowser() {
        // Setting up MainActivity shows the browser page in framelayout by default; the idle lets
        // its fragment commit first.
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentBrowser) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    // Runs the service as Android would for the intent the app started; returns the controller.
    public static ServiceController<Downloader_service> runService(Intent intent) {
        // Mirrors what Android does for the started intent: onCreate, then onStartCommand with
        // flags 0 and start id 1.
        return Robolectric.buildService(Downloader_service.class, intent).create().startCommand(0, 1);
    }

    public static File folder() {
        // The public Downloads directory plus a subfolder named by the playlist string resource.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.playlist));
    }

    @Test
    public void videoOnPageIsOfferedAndDownloadedIntoTheAppFolder() throws Exception {
        byte[] body = MediaServer.bytes(300_000);
        String page = server.put("watch.html", "<html></html>".getBytes(), "text/html");
        String video = server.put("media/clip.mp4", body, "video/mp4");
        FragmentBrowser browser = openBrowser();
        FragmentBrowser.loadUrlInCurrentTab(browser, page);
        TabWebView tab = FragmentBrowser.currentWebView;
        WebViewClient client = shadowOf(tab).getWebViewClient();
        client.onPageStarted(tab, page, null);
        // A stylesheet is not offered, so the download bar stays hidden.
        client.onLoadResource(tab, server.url("style.css"));
        assertEquals(View.GONE, browser.downloadStatusLayout.getVisibility());
        // An .mp4 address, even with a query string, is offered, and the bar shows once the page
        // finishes.
        client.onLoadResource(tab, video + "?t=1");
        client.onPageFinished(tab, page);
        assertEquals(View.VISIBLE, browser.downloadStatusLayout.getVisibility());

        browser.downloadStatusLayout.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(video + "?t=1", started.getStringExtra("key"));
        String name = started.getStringExtra("videoName");
        // The derived name must work as a single path segment inside the download folder.
        assertFalse(name.contains("/") || name.contains(":"));
        ServiceController<Downloader_service> service = runService(started);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("downloadServiceID", notification.getChannelId());
        // The first download is queued as soon as the service starts.
        assertEquals(1, Downloader_service.urlList.size());

        // The same address again while it downloads is refused.
        client.onLoadResource(tab, video + "?t=1");
        browser.downloadStatusLayout.performClick();
        assertEquals("this file is Already downlaoding", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        File file = new File(folder(), name + ".mp4");
        await(() -> Downloader_service.urlList.isEmpty());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // No .temp file is left once the download completes.
        assertFalse(new File(folder(), name + ".mp4.temp").exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("adapter_downloader_service", last.getAction());
        // The final broadcast carries CODE 2 on the adapter_downloader_service action.
        assertEquals(2, last.getIntExtra("CODE", 0));
    }

    @Test
    public void linkToAVideoFileIsDownloadedUnderItsName() throws Exception {
        byte[] body = MediaServer.bytes(5_000);
        String video = server.put("get", body, "video/webm") + "?id=7";
        FragmentBrowser browser = openBrowser();
        TabWebView tab = FragmentBrowser.currentWebView;
        // A PDF download is not offered as a video.
        shadowOf(tab).getDownloadListener().onDownloadStart(server.url("doc.pdf"), "ua", "attachment; filename=\"doc.pdf\"", "application/pdf", 10);
        assertEquals(View.GONE, browser.downloadStatusLayout.getVisibility());
        // The name comes from Content-Disposition with its extension removed, so Holiday.webm
        // gives Holiday, and the file is saved with .mp4 anyway.
        shadowOf(tab).getDownloadListener().onDownloadStart(video, "ua", "attachment; filename=\"Holiday.webm\"", "video/webm", body.length);
        browser.downloadStatusLayout.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("Holiday", started.getStringExtra("videoName"));
        runService(started);
        await(() -> Downloader_service.urlList.isEmpty());
        assertArrayEquals(body, Files.readAllBytes(new File(folder(), "Holiday.mp4").toPath()));
    }

    @Test
    public void failedDownloadIsDroppedFromTheQueue() throws Exception {
        // The path is not registered, so the server answers 404; the entry is queued at once, then
        // dropped with the error toast and no file.
        runService(new Intent(app, Downloader_service.class).putExtra("key", server.url("missing.mp4")).putExtra("videoName", "gone"));
        assertEquals(1, Downloader_service.urlList.size());
        await(() -> Downloader_service.urlList.isEmpty());
        assertEquals("Something went wrong ! try again", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder(), "gone.mp4").exists());
    }

    @Test
    public void lastDownloadFailingWhileOfflineStopsTheService() throws Exception {
        // No active network, so the failure shows "check network" and, being the only download,
        // stops the service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ServiceController<Downloader_service> service = runService(new Intent(app, Downloader_service.class).putExtra("key", server.url("missing.mp4")));
        await(() -> Downloader_service.activeCount == 0);
        assertEquals("check network", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stickyRestartWithoutIntentStopsTheService() {
        Downloader_service service = Robolectric.buildService(Downloader_service.class).create().get();
        // A null intent is what a sticky restart delivers; the service must stop itself rather
        // than wait.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
