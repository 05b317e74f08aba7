/*
 * Lets the user paste a page link, fetches that page off the main thread, and pulls the embedded
 * window.data JSON out of its HTML. The video_url found there goes through startDownload to
 * Downloader_service. The shared Utils progress dialog covers the fetch, and callGetLikeeData
 * dismisses it when the fetch ends. A separate DownloadFileFromURL task can stream a URL directly
 * into Utils.downloadDir, showing percent progress in the horizontal dialog built in onCreate and
 * registering the finished file with the media scanner.
 */
package download.movie.media.app.hd.video.social.browser.AY_likee;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allutils.Utils;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;

@SuppressLint({"RestrictedApi", "WrongConstant"})
public class LikeeActivity extends AppCompatActivity {
    // Holds the extracted video link between parsing and handing it to startDownload. It is reset
    // to empty once a download is queued.
    public String videoUrl;
    public EditText urlInput;
    public ImageView downloadButton;
    // Horizontal percent dialog used by DownloadFileFromURL. It is separate from the static
    // Utils.progressDialog shown while the page is fetched.
    public ProgressDialog progressDialog;

    // Captures the object literal assigned to window.data. The lazy .+? stops at the first closing
    // brace followed by a semicolon: for {"a":{"b":1}}; the inner brace is followed by another
    // brace, so the match runs to the outer one. Because '.' does not match newlines, the object
    // must sit on one line.
    public final Pattern dataPattern = Pattern.compile("window\\.data \\s*=\\s*(\\{.+?\\});");
    // The dialog's Cancel button acts on this task only when it is non-null.
    public AsyncTask downloadTask;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_downloader);
        if (SplashActivity.adsEnabled){
            CustomAd.openAd(LikeeActivity.this);
        }

        urlInput = findViewById(R.id.urlInput);
        downloadButton = findViewById(R.id.downloadBtn);
        ((TextView)findViewById(R.id.titleTxt)).setText("Likee");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = urlInput.getText().toString();

                // Input is checked in three steps: empty text, then the platform WEB_URL pattern,
                // then the substring "likee". Each failure shows a toast and starts nothing.
                if (url.equals("")) {
                    Toast.makeText(LikeeActivity.this, "Enter url", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.WEB_URL.matcher(url).matches()) {
                    Toast.makeText(LikeeActivity.this, "Invalid url", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String videoURLReceived = urlInput.getText().toString();
                        if (videoURLReceived.contains("likee")) {
                            // The shared dialog is shown before the task starts.
                            // callGetLikeeData.onPostExecute dismisses it whether or not parsing
                            // succeeds.
                            Utils.showProgressDialog(LikeeActivity.this);

                            // The String[] becomes the Object varargs array itself, which is why
                            // doInBackground can cast urls to String[].
                            new callGetLikeeData().execute(new String[]{videoURLReceived});
                        } else {
                            Toast.makeText(LikeeActivity.this, "Invalid url", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Built once per activity. The default maximum of 100 matches the percent values that
        // DownloadFileFromURL publishes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getResources().getString(R.string.please_wait_file_is_downloading));
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Dismissing alone leaves a running transfer going, so the task is also cancelled and the
        // bar reset for the next use.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                progressDialog.dismiss();

                if (downloadTask != null) {
                    progressDialog.setProgress(0);
                    downloadTask.cancel(true);
                }
            }
        });
    }

    // Queues outputPath, the remote video address, with Downloader_service unless the same string
    // is already in the service's urlList, and reports the outcome with a toast. Without
    // WRITE_EXTERNAL_STORAGE nothing is queued. It requests the permission with request code 2,
    // first showing an explanation dialog when the system says a rationale is due.
    public static void startDownload(LikeeActivity mActivity, String outputPath, String fileName) {
        String msg = "";
        if (ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            boolean isTaskFound = false;
            ArrayList<String> downloadingFilesUrls = Downloader_service.urlList;
            // A null list is treated as empty, so every address counts as new.
            if (downloadingFilesUrls != null) {
                for (String fileUrl : downloadingFilesUrls) {
                    if (TextUtils.equals(fileUrl, outputPath)) {

                        msg = "this file is Already downlaoding";
                        isTaskFound = true;
                        break;

                    }
                }
            }

            if (!isTaskFound) {
                Intent intent = new Intent(mActivity, Downloader_service.class);
                // An empty name, for example from a URL with no path segment, leaves videoName out
                // of the intent.
                if (!fileName.isEmpty()) {
                    intent.putExtra("videoName", fileName);
                }
                // The key extra carries the source address, the same value compared against
                // urlList above.
                intent.putExtra("key", outputPath);
                mActivity.startService(intent);
                msg = "Downloading...";
            }
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Write Permittion required");
            builder.setMessage("To write downlaoded Video in storage we need write permittions");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }


    /**
     * Async task that loads the Likee page and extracts the video URL from its embedded data
     */
    public class callGetLikeeData extends AsyncTask {
        /**
         * Stays null if the fetch throws. onPostExecute then fails on null and falls into its
         * catch, so nothing is queued.
         */
        public Document document;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        public final Object doInBackground(Object... urls) {
            String pageUrl = ((String[]) urls)[0];
            try {
                // Jsoup performs a GET and parses the response into a Document on this background
                // thread.
                document = HttpConnection.connect(pageUrl).get();

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ContentValues", "doInBackground: Error");
            }
            return document;
        }

        @Override
        public final void onPostExecute(Object result) {

            Document doc = (Document) result;

            System.out.println("Hide");
            // The dialog is dismissed before parsing so that it also closes when parsing fails.
            Dialog dialog = Utils.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                Utils.progressDialog.dismiss();
            }
            try {
                Matcher matcher = dataPattern.matcher(doc.toString());
                String text = "";
                // Each match is reduced to its object literal by dropping the assignment prefix
                // and semicolons. When several matches exist, only the last one survives.
                while(matcher.find()) {
                    text = matcher.group();
                    text = text.replaceFirst("window.data = ", "");
                    text = text.replace(";", "");
                }
                // If nothing matched, text is still empty and the JSONObject constructor throws,
                // which the outer catch absorbs.
                JSONObject json = new JSONObject(text);
                videoUrl = json.getString("video_url");
                videoUrl = videoUrl.replace("_4", "");
                Log.e("onPostExecute: ", videoUrl);
                if (!videoUrl.equals("")) {
                    try {

                        String fileName = getFileName(videoUrl);
                        startDownload(LikeeActivity.this, videoUrl, fileName);


                        // Clearing both after queuing means a repeat tap needs a new link before
                        // anything is fetched again.
                        videoUrl = "";
                        urlInput.setText("");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    // Streams one URL into Utils.downloadDir on a background thread, publishing whole-number
    // percentages and scanning the saved file when done.
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public final String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                // The content length comes from this instrumented connection. The bytes are read
                // from a second stream opened by openStream, so the address is requested twice.
                URLConnection openConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                InputStream inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                // The output name comes from getFileName on the same URL, so onPostExecute can
                // rebuild this path from the returned string.
                String filePath = String.valueOf(Utils.downloadDir) +
                        '/' +
                        getFileName(urls[0]);
                OutputStream fileOutputStream = new FileOutputStream(filePath);
                byte[] data = new byte[1024];
                long downloadedBytes = 0;
                while (true) {
                    int read = inputStream.read(data);
                    if (read == -1) {
                        break;
                    } else {
                        downloadedBytes += read;
                        // The percent is computed in long arithmetic. For example, 500 bytes of a
                        // 2000-byte file gives 100*500/2000 = 25.
                        publishProgress(String.valueOf((int) ((100 * downloadedBytes) / ((long) contentLength))));
                        fileOutputStream.write(data, 0, read);
                    }
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            // Returns the input URL whether or not the copy succeeded, so the scan in
            // onPostExecute always runs.
            return urls[0];
        }


        @Override
        public final void onProgressUpdate(String... progress) {

            // Runs on the main thread with the percent string published above.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }



        @Override
        public final void onPostExecute(String filePath) {
            progressDialog.dismiss();
            progressDialog.setProgress(0);
            try {
                // The path is rebuilt exactly as in doInBackground so the media scanner indexes
                // the new file.
                MediaScannerConnection.scanFile(LikeeActivity.this, new String[]{new File(String.valueOf(Utils.downloadDir) + '/' + getFileName(filePath)).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public final void onCancelled() {
            super.onCancelled();
            progressDialog.setProgress(0);
            Log.d("ContentValues", "onCancelled: AysncTask");
        }
    }

    // Returns the last path segment of the URL, or an empty string when the path has none. For a
    // malformed URL it returns the current time in milliseconds plus ".mp4", for example
    // 1700000000000.mp4.
    public static String getFileName(String url) {
        String name = "";
        try {
            name = name + new File(new URL(url).getPath()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            name = System.currentTimeMillis() + ".mp4";
        }
        return name;
    }
}
