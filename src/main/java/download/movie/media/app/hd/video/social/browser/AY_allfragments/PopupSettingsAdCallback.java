/*
 * Callback for the popup's settings item: it opens SettingsActivityMain once AdHandler has
 * finished or skipped its ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.SettingsActivityMain;

class PopupSettingsAdCallback
        implements AdHandler.AdCallback {
    
    public final PopupMenuItemClickListener outer;

    public PopupSettingsAdCallback(PopupMenuItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        outer.browser.startActivity(new Intent(outer.browser.requireActivity(), SettingsActivityMain.class));
    }
}
