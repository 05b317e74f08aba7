package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure19x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure19 outer;

    public FragmentBrowserClosure19x1(FragmentBrowserClosure19 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://www.facebook.com/");
    }
}
