/*
 * Downloads files in a started foreground service and tracks each download in shared static lists
 * that a progress screen refreshes from. Each start intent carries a URL in the "key" extra. The
 * service derives a file name and a request id, then submits a request straight to the
 * PRDownloader internal queue and executor. The same index across the seven static lists refers to
 * one download: entries are added when it is queued, updated by the progress listener, and removed
 * when it completes or fails while online. activeCount drives the shared notification text, and
 * the service stops once it falls to zero.
 */
package download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DownloadRequest;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentProgress;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint({"RestrictedApi", "WrongConstant"})
public class Downloader_service extends Service {
    // Parallel lists: index i in requestIds, fileNames, urlList, statusList, cancelFlags,
    // progressList and messageList must all describe the same download, so any add or remove has
    // to touch every list together.
    public static final ArrayList<Boolean> cancelFlags;
    public static final ArrayList<Integer> requestIds;
    public static final ArrayList<String> fileNames;
    public static final ArrayList<Integer> progressList;
    public static final ArrayList<String> statusList;
    public static final ArrayList<String> messageList;
    public static final ArrayList<String> urlList;
    public static int downloadIndex = 0;
    // Raised once per queued download and lowered on cancel, error or completion; the notification
    // text is built from it and the service stops when it reaches zero.
    public static int activeCount = 0;
    // Overwritten by every start command, so the listeners read the request they capture, not
    // these fields.
    public String url;
    public NotificationManagerCompat notificationManager;
    public String downloadDir;
    public String fileName;
    // Megabyte text for progress: 5,242,880 bytes / 1,048,576 gives "5.00" here, while a
    // 10,485,760 byte total gives "10.0" with the shorter format below.
    public final DecimalFormat sizeFormat = new DecimalFormat("0.00");
    public final DecimalFormat shortSizeFormat = new DecimalFormat("0.0");

    static {
        requestIds = new ArrayList();
        fileNames = new ArrayList();
        progressList = new ArrayList();
        statusList = new ArrayList();
        messageList = new ArrayList();
        urlList = new ArrayList();
        cancelFlags = new ArrayList();
    }

    // Sets the library's shared ComponentHolder before any request exists: 20 s read and connect
    // timeouts, the default HTTP client, a fixed user agent and NoOpsDbHelper as the database
    // helper; it also creates the request queue singleton.
    public Downloader_service() {
        getApplication();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        ComponentHolder componentHolder = ComponentHolder.INSTANCE;
        componentHolder.readTimeout = 20000;
        componentHolder.connectTimeout = 20000;
        componentHolder.httpClient = defaultHttpClient;
        componentHolder.userAgent = "PRDownloader";
        componentHolder.dbHelper = new NoOpsDbHelper();
        DownloadRequestQueue.getInstance();
    }

    // Every status update builds a fresh notification from this and posts it under id 1, so it
    // replaces the foreground notification. Tapping it opens MainActivity through an immutable
    // PendingIntent, and setOnlyAlertOnce keeps repeated updates silent.
    public final NotificationCompat.Builder buildNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "downloadServiceID");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle("Downloader");
        builder.setContentText("Downloading..");
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(contentIntent);
        return builder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is entered before the intent is checked; without a "key" extra the
        // notification is removed again and the service stops without queuing anything.
        startForeground(1, this.buildNotification().build());
        if (intent != null && intent.hasExtra("key")) {
            this.url = intent.getStringExtra("key");
        } else {
            stopForeground(true);
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        this.notificationManager = NotificationManagerCompat.from(this);
        // Target folder is the public Downloads directory plus a subfolder named by a string
        // resource.
        this.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + this.getResources().getString(R.string.playlist);

        // A "videoName" extra becomes the name with ".mp4" appended; otherwise the name is guessed
        // from the URL and its extension.
        if (intent.hasExtra("videoName")) {
            this.fileName = intent.getStringExtra("videoName") + ".mp4";
        } else {
            this.fileName = URLUtil.guessFileName(this.url, null, MimeTypeMap.getFileExtensionFromUrl(this.url));
        }
        // These two lists get their entries here, before the other five are filled further down.
        Downloader_service.progressList.add(0);
        Downloader_service.messageList.add("Queued..");
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.url = this.url;
        downloadRequest.dirPath = this.downloadDir;
        downloadRequest.fileName = this.fileName;
        // Fall back to 20 s timeouts when none are configured
        ComponentHolder componentHolder = ComponentHolder.INSTANCE;
        // Double-checked under the ComponentHolder class lock; the constructor already set 20000,
        // so this only matters if something reset the value to zero.
        if (componentHolder.readTimeout == 0) {
            synchronized (ComponentHolder.class) {
                if (componentHolder.readTimeout == 0) {
                    componentHolder.readTimeout = 20000;
                }
            }
        }
        downloadRequest.readTimeout = componentHolder.readTimeout;
        if (componentHolder.connectTimeout == 0) {
            synchronized (ComponentHolder.class) {
                if (componentHolder.connectTimeout == 0) {
                    componentHolder.connectTimeout = 20000;
                }
            }
        }
        downloadRequest.connectTimeout = componentHolder.connectTimeout;
        downloadRequest.userAgent = null;
        // One-element array so the anonymous listener can update the last refresh time.
        final long[] startTime = {Calendar.getInstance().getTimeInMillis()};
        OnProgressListener onProgressListener = new OnProgressListener() {
            @Override
            public final void onProgress(Progress progress) {
                // Long arithmetic before the cast: 2,500,000 of 10,000,000 bytes gives 250,000,000
                // / 10,000,000 = 25.
                int percent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                long current = progress.currentBytes;
                long total = progress.totalBytes;
                int id = downloadRequest.downloadId;
                // Finds this download's index by id; the progress and message are written on every
                // callback, but the adapter is refreshed at most every 500 ms.
                for (int i = 0; i <Downloader_service.requestIds.size() ; i++) {
                    if (Downloader_service.requestIds.get(i) == id){
                        Downloader_service.progressList.set(i, percent);
                        Downloader_service.messageList.set(i,sizeFormat.format(current/(1024.0*1024.0))+" Mb / "+shortSizeFormat.format(total/(1024*1024.0))+" Mb");
                        if (Calendar.getInstance().getTimeInMillis()-startTime[0] > 500L) {
                            startTime[0] = Calendar.getInstance().getTimeInMillis();
                            new Intent("adapter_downloader_service").putExtra("CODE", 1);
                            if (FragmentProgress.adapter!=null){
                                FragmentProgress.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };
        downloadRequest.onProgressListener = onProgressListener;

        OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public final void onCancel() {
                // Cancel only lowers the count and updates the notification; the download's
                // entries stay in the lists.
                Downloader_service.activeCount -= 1;
                NotificationCompat.Builder buildNotification = buildNotification();
                buildNotification.setContentText(activeCount + " file(s) downloading...");
                notificationManager.notify(1, buildNotification.build());
                if (activeCount == 0) {
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
                    stopSelf();
                }
            }
        };
        downloadRequest.onCancelListener = onCancelListener;
        OnDownloadListener onDownloadListener=new OnDownloadListener() {
            @Override
            public final void onError() {
                // The error path depends on connectivity: with no active connected network the
                // entry is kept in the lists, otherwise it is removed from all seven.
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo;
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    for (int i = 0; i <Downloader_service.requestIds.size() ; i++) {
                        if (Downloader_service.requestIds.get(i) == downloadRequest.downloadId) {
                            Toast.makeText(getApplication() , "check network" , Toast.LENGTH_LONG).show();
                            // Count is lowered inside the loop, only when this request's id is
                            // found in requestIds.
                            Downloader_service.activeCount -= 1;
                            NotificationCompat.Builder buildNotification = buildNotification();
                            buildNotification.setContentText(activeCount + " file(s) downloading...");
                            notificationManager.notify(1, buildNotification.build());
                            if (FragmentProgress.adapter!=null){
                                FragmentProgress.adapter.notifyDataSetChanged();
                            }
                            if (activeCount == 0) {
                                sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
                                stopSelf();
                            }
                        }
                    }
                }else{
                    for (int i = 0; i <Downloader_service.requestIds.size() ; i++) {
                        if (Downloader_service.requestIds.get(i) == downloadRequest.downloadId){
                            Toast.makeText(getApplication() , "Something went wrong ! try again" , Toast.LENGTH_LONG).show();
                            // Attempts to delete a leftover ".temp" file under a "DOWNLOADER"
                            // folder in public Downloads, named after this entry.
                            File fdelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+"DOWNLOADER/"+fileNames.get(i)+".temp");
                            fdelete.delete();
                            // Removing at the same index from all seven lists keeps them aligned
                            // for the adapter.
                            Downloader_service.urlList.remove(i);
                            Downloader_service.requestIds.remove(i);
                            Downloader_service.fileNames.remove(i);
                            Downloader_service.messageList.remove(i);
                            Downloader_service.statusList.remove(i);
                            Downloader_service.progressList.remove(i);
                            Downloader_service.cancelFlags.remove(i);
                            if (FragmentProgress.adapter!=null){
                                FragmentProgress.adapter.notifyDataSetChanged();
                            }
                            Downloader_service.activeCount -= 1;
                            NotificationCompat.Builder buildNotification = buildNotification();
                            buildNotification.setContentText(activeCount + " file(s) downloading...");
                            notificationManager.notify(1, buildNotification.build());
                            if (activeCount == 0) {
                                sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
                                stopSelf();
                            }
                        }
                    }

                }
            }

            @Override
            public final void onDownloadComplete() {

                // Removes this download's entry by id so the progress list no longer shows it.
                for (int i = 0; i <Downloader_service.requestIds.size() ; i++) {
                    if (Downloader_service.requestIds.get(i) == downloadRequest.downloadId){
                        Toast.makeText(getBaseContext(), " Download Complete.", Toast.LENGTH_SHORT).show();
                        Downloader_service.urlList.remove(i);
                        Downloader_service.requestIds.remove(i);
                        Downloader_service.fileNames.remove(i);
                        Downloader_service.messageList.remove(i);
                        Downloader_service.statusList.remove(i);
                        Downloader_service.progressList.remove(i);
                        Downloader_service.cancelFlags.remove(i);
                        if (FragmentProgress.adapter!=null){
                            FragmentProgress.adapter.notifyDataSetChanged();
                        }

                    }
                }

                // Unlike the error path, the count is lowered once here even if no matching id was
                // found.
                Downloader_service.activeCount -= 1;
                NotificationCompat.Builder buildNotification = buildNotification();
                buildNotification.setContentText(activeCount + " file(s) downloading...");
                notificationManager.notify(1, buildNotification.build());
                if (activeCount == 0) {
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
                    stopSelf();
                }

            }
        };
        downloadRequest.onDownloadListener = onDownloadListener;
        // Request id: hash of the MD5 hex of url, directory and file name
        int fId = 0;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((downloadRequest.url + File.separator + this.downloadDir + File.separator + this.fileName).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (final byte aDigest : digest) {
                // Masking makes the byte unsigned; values below 16 get a leading "0" so each byte
                // is two hex digits, e.g. 0x0A gives i = 10 and "0a".
                int i = aDigest & 255;
                if (i < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(i));
            }
            // The 32-character hex string is reduced to an int with String.hashCode, which is used
            // as the download id.
            fId = hex.toString().hashCode();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("UnsupportedEncodingException", e2);
        }
        downloadRequest.downloadId = fId;
        final DownloadRequestQueue downloadRequestQueue = DownloadRequestQueue.getInstance();
        // Registers the request in the queue map so getStatus and the library can find it by id,
        // marks it QUEUED, gives it the next sequence number and submits it to the download
        // executor.
        downloadRequestQueue.currentRequestMap.put(fId, downloadRequest);
        downloadRequest.status = Status.QUEUED;
        downloadRequest.sequenceNumber = downloadRequestQueue.sequenceGenerator.incrementAndGet();
        downloadRequest.future = Core.getInstance().executorSupplier.downloadExecutor.submit(new DownloadRunnable(downloadRequest));
        // Remaining parallel-list entries are appended only after the request is submitted;
        // statusList records the status string read at this moment.
        urlList.add(this.url);
        requestIds.add(fId);
        fileNames.add(this.fileName);
        statusList.add(PRDownloader.getStatus(fId).toString());
        cancelFlags.add(false);

        // Posting under id 1 replaces the foreground notification with the current count.
        Downloader_service.activeCount += 1;
        NotificationCompat.Builder buildNotification = this.buildNotification();
        buildNotification.setContentText(Downloader_service.activeCount + " file(s) downloading...");
        notificationManager.notify(1, buildNotification.build());
        return super.onStartCommand(intent, flags, startId);
    }

    // Returns null, so the service cannot be bound and is driven only by start intents.
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // false keeps the last notification on screen after the service is destroyed.
        this.stopForeground(false);
        super.onDestroy();
    }
}
