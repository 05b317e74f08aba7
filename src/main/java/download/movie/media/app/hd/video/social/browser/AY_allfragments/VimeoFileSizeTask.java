/*
 * doInBackground sends a HEAD request off the main thread and returns a byte length, or -1 on any
 * failure. onPostExecute then runs on the main thread and writes the formatted size, or a fallback
 * text, into the row layout given to the constructor.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import download.movie.media.app.hd.video.social.browser.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

// Fetches the Content-Length of one Vimeo file and shows it in its row.
@SuppressLint("StaticFieldLeak")
class VimeoFileSizeTask extends AsyncTask<String, Void, Long> {

    public final LinearLayout subVideoLayout;

    public VimeoFileSizeTask(LinearLayout subVideoLayout) {
        this.subVideoLayout = subVideoLayout;
    }

    @Override
    public final Long doInBackground(String... urls) {
        try {
            // Only urls[0] is read. A call with no urls throws inside the try and also yields -1.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("HEAD");
            // getContentLengthLong() returns -1 when the response has no Content-Length header,
            // which the row shows the same way as a failure.
            long length = connection.getContentLengthLong();
            connection.disconnect();
            return length;
        } catch (Exception e) {
            return -1L;
        }
    }

    @Override
    public final void onPostExecute(Long length) {
        TextView sizeView = subVideoLayout.findViewById(R.id.vimeo_video_size);
        // Zero and -1 both show unknown size. Example: 5,242,880 bytes / 1,048,576 = 5.00, shown
        // as 5.00 Mb.
        if (length > 0) {
            sizeView.setText(new DecimalFormat("0.00").format(length / (1024.0 * 1024.0)) + " Mb");
        } else {
            sizeView.setText("unknown size");
        }
    }
}
