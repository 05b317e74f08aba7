package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.view.View;

class HistoryActivity$1 implements View.OnClickListener {
    public final HistoryActivity activity;

    public HistoryActivity$1(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
