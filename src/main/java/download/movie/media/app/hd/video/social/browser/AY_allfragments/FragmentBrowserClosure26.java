package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.R;

class FragmentBrowserClosure26
    implements PopupMenu.OnMenuItemClickListener
{

    public final FragmentBrowser browser;

    public FragmentBrowserClosure26(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.popup_history) {
            AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new FragmentBrowserClosure26x1(this));
            return true;
        }
        if (itemId == R.id.popup_settings) {
            AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new FragmentBrowserClosure26x2(this));
            return true;
        }
        return false;
    }
}
