package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class HistoryActivity$2 implements AdHandler.AdCallback {
    public final HistoryActivity activity;

    public HistoryActivity$2(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
