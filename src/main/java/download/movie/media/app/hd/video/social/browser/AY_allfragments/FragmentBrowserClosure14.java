package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.SettingsActivityMain;

class FragmentBrowserClosure14
    implements AdHandler.AdCallback {
    
    public final FragmentBrowser browser;

    public FragmentBrowserClosure14(FragmentBrowser bro1) {
        browser = bro1;
    }

    @Override
    public final void onAdFinished() {
        browser.startActivity(new Intent(browser.requireActivity(), SettingsActivityMain.class));
    }
}
