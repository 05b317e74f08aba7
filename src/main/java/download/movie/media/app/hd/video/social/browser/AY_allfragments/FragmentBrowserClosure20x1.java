package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure20x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure20 outer;

    public FragmentBrowserClosure20x1(FragmentBrowserClosure20 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://www.instagram.com/");
    }
}
