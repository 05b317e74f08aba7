/*
 * Callback that loads vimeo.com in the current tab once AdHandler has finished or skipped its ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class OpenVimeoAdCallback
        implements AdHandler.AdCallback {
    
    public final VimeoShortcutClickListener outer;

    public OpenVimeoAdCallback(VimeoShortcutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://vimeo.com/");
    }
}
