package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure6
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public FragmentBrowserClosure6(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: history.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new FragmentBrowserClosure13(browser));
    }
}
