/*
 * Ad callback that, once AdHandler reports the ad finished, starts Activity_FolderVideo from the
 * stored MainActivity. MainActivity hands it to showAdAtInterval when the bottom bar's home item
 * is selected.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_Player.Activity_FolderVideo;

public final class FolderVideoCallback implements AdHandler.AdCallback {
    public final MainActivity activity;

    public FolderVideoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        activity.startActivity(new Intent(activity, Activity_FolderVideo.class));
    }
}
