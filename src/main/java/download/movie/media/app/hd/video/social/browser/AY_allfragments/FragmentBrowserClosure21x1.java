package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure21x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure21 outer;

    public FragmentBrowserClosure21x1(FragmentBrowserClosure21 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        FragmentBrowser.loadUrlInCurrentTab(outer.browser, "https://vimeo.com/");
    }
}
