/*
 * Drawer entry that closes the drawer and starts LikeeActivity after AdHandler's interval check.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;
import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_likee.LikeeActivity;

class LikeeDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public LikeeDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: Likee downloader.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        // The lambda runs either at once, when no ad is due or ready, or later from
        // AdHandler.finishAd when the ad page closes. The host activity stays open beneath.
        AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), () ->
                browser.startActivity(new Intent(browser.hostActivity, LikeeActivity.class)));
    }
}
