package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_Player.Activity_FolderVideo;

public final class FolderVideoCallback implements AdHandler.AdCallback {
    public final MainActivity listener;

    public FolderVideoCallback(MainActivity activity) {
        this.listener = activity;
    }

    @Override
    public final void onAdFinished() {
        listener.startActivity(new Intent(listener, Activity_FolderVideo.class));
    }
}
