/*
 * Callback that loads imdb.com in the current tab once AdHandler has finished or skipped its ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class OpenImdbAdCallback
        implements AdHandler.AdCallback {
    
    public final ImdbShortcutClickListener outer;

    public OpenImdbAdCallback(ImdbShortcutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://imdb.com/");
    }
}
