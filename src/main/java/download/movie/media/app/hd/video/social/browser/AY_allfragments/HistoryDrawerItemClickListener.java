/*
 * Drawer entry that closes the drawer and opens the history screen after AdHandler's interval
 * check.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class HistoryDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public HistoryDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: history.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        // OpenHistoryAdCallback also finishes the host activity, so the browser screen is left
        // rather than kept beneath history.
        AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new OpenHistoryAdCallback(browser));
    }
}
