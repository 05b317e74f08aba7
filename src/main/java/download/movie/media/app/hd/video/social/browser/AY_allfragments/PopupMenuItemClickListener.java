/*
 * Popup menu handler that routes two items through AdHandler's interval counter before acting.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.R;

class PopupMenuItemClickListener
    implements PopupMenu.OnMenuItemClickListener
{

    public final FragmentBrowser browser;

    public PopupMenuItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        int itemId = item.getItemId();
        // The history item leads to HistoryActivity and closes the host activity, through
        // PopupHistoryAdCallback.
        if (itemId == R.id.popup_history) {
            AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new PopupHistoryAdCallback(this));
            return true;
        }
        // The settings item leads to SettingsActivityMain, through PopupSettingsAdCallback.
        if (itemId == R.id.popup_settings) {
            AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new PopupSettingsAdCallback(this));
            return true;
        }
        // Returning false for any other item leaves it to other handling.
        return false;
    }
}
