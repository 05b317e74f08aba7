/*
 * Callback that loads instagram.com in the current tab once AdHandler has finished or skipped its
 * ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class OpenInstagramAdCallback
        implements AdHandler.AdCallback {
    
    public final InstagramShortcutClickListener outer;

    public OpenInstagramAdCallback(InstagramShortcutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://www.instagram.com/");
    }
}
