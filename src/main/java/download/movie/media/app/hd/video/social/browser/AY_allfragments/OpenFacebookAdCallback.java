/*
 * Callback that loads facebook.com in the current tab once AdHandler has finished or skipped its
 * ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class OpenFacebookAdCallback
        implements AdHandler.AdCallback {
    
    public final FacebookShortcutClickListener outer;

    public OpenFacebookAdCallback(FacebookShortcutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://www.facebook.com/");
    }
}
