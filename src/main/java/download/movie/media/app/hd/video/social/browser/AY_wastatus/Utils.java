/*
 * Holds the folder saved statuses are copied to, and helpers that share a file. The path is turned
 * into a content URI through the FileProvider authority named in resources. It is sent with
 * ACTION_SEND under the given MIME type and offered through a chooser.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;

public class Utils {
    // where saved statuses go
    public static final File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StatusSaver");

    public static void shareImage(Activity activity, String path) {
        share(activity, path, "image/*");
    }

    public static void shareVideo(Activity activity, String path) {
        share(activity, path, "video/*");
    }

    public static void share(Activity activity, String path, String type) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
