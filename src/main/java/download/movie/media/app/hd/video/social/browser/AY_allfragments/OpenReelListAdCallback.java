/*
 * Callback that opens ReelListActivity once AdHandler is done. Unlike the history callbacks, it
 * leaves the host activity open beneath.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.Reel.ReelListActivity;

class OpenReelListAdCallback implements AdHandler.AdCallback {
    public final FragmentBrowser browser; // Reference to the fragment

    public OpenReelListAdCallback(FragmentBrowser fragment) {
        this.browser = fragment;
    }



    @Override
    public final void onAdFinished() {
        // The intent is built from the fragment's host activity, which requireActivity returns.
        Intent reelIntnt = new Intent(browser.requireActivity(), ReelListActivity.class);
        browser.startActivity(reelIntnt);
    }
}
