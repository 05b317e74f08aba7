/*
 * Callback that opens SettingsActivityMain over the host activity once AdHandler has finished or
 * skipped its ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.SettingsActivityMain;

class OpenSettingsAdCallback
    implements AdHandler.AdCallback {
    
    public final FragmentBrowser browser;

    public OpenSettingsAdCallback(FragmentBrowser bro1) {
        browser = bro1;
    }

    @Override
    public final void onAdFinished() {
        browser.startActivity(new Intent(browser.requireActivity(), SettingsActivityMain.class));
    }
}
