/*
 * Swipe-to-refresh handler for the downloaded-status fragment. It reloads the fragment's file list
 * and then stops the refresh spinner.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class DownloadedStatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WhatsAppDowndlededFragment fragment;

    public DownloadedStatusRefreshListener(WhatsAppDowndlededFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // loadFileList() runs on the calling thread and returns before the spinner is cleared.
        this.fragment.loadFileList();
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
