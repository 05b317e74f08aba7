package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.HistoryActivity;

class FragmentBrowserClosure13
    implements AdHandler.AdCallback {

    public final FragmentBrowser browser;

    public FragmentBrowserClosure13(FragmentBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(browser.hostActivity, HistoryActivity.class);
        browser.startActivity(intent);
        browser.requireActivity().finish();
    }
}
