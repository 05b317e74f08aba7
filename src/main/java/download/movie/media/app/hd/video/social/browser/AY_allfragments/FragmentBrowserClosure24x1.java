package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure24x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure24 outer;

    public FragmentBrowserClosure24x1(FragmentBrowserClosure24 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://imdb.com/");
    }
}
