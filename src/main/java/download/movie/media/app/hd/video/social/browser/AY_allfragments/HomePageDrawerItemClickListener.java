/*
 * Drawer entry that closes the drawer and loads FragmentBrowser.homePageUrl in the current tab,
 * with no ad step.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

class HomePageDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public HomePageDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: opens the home page chosen in the settings.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        // homePageUrl is static and read at click time, so a changed home page takes effect
        // without rebuilding this listener.
        FragmentBrowser.loadUrlInCurrentTab(browser, FragmentBrowser.homePageUrl);
    }
}
