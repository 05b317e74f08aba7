/*
 * One quality row of a Vimeo download dialog. At construction it captures the VimeoAsyncTask, the
 * chosen file entry, a title and the dialog itself. On a click it starts a download through the
 * task's outer reference.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.app.Dialog;
import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY_allmodels.VimeoDownloadFileSubData;

class VimeoQualityClickListener implements View.OnClickListener {

    public final FragmentBrowser.VimeoAsyncTask task;
    public final VimeoDownloadFileSubData subData;
    public final String title;
    public final Dialog dialog;

    public VimeoQualityClickListener(FragmentBrowser.VimeoAsyncTask task, VimeoDownloadFileSubData subData, String title, Dialog dialog) {
        this.task = task;
        this.subData = subData;
        this.title = title;
        this.dialog = dialog;
    }

    // Downloads the chosen quality.
    @Override
    public final void onClick(View view) {
        // The dialog is dismissed only after startDownload returns, so if that call throws, the
        // dialog stays open.
        task.outer.startDownload(subData.url, title);
        dialog.dismiss();
    }
}
