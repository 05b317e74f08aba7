/*
 * Runs after an AdHandler ad finishes and opens FullViewActivity on the downloaded-status
 * fragment's file list. The position is the one captured when the callback was built, and the
 * fragment's activity both builds and starts the intent.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class DownloadedStatusOpenAdCallback implements AdHandler.AdCallback {
    public final int position;
    public final WhatsAppDowndlededFragment fragment;

    public DownloadedStatusOpenAdCallback(WhatsAppDowndlededFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(this.fragment.activity, FullViewActivity.class);
        intent.putExtra("ImageDataFile", this.fragment.fileList);
        intent.putExtra("Position", this.position);
        this.fragment.activity.startActivity(intent);
    }
}
