/*
 * Holds app-wide statics: a download folder under external storage, and one blocking progress
 * dialog that showProgressDialog replaces on each call.
 */
package download.movie.media.app.hd.video.social.browser.AY_allutils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;

public class Utils {
    public static final File downloadDir = new File(Environment.getExternalStorageDirectory() + "/deflectionDownloader");
    public static Dialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        System.out.println("Show");
        // Dismissing any earlier dialog first keeps only one instance referenced by the static
        // field, which callers later dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.progress_layout,null);
        progressDialog.setCancelable(false); // stops outside user click

        progressDialog.setContentView(view);
        // The dialog is not shown for an activity that is finishing.
        if (!progressDialog.isShowing() && !activity.isFinishing())
            progressDialog.show();

    }
}
