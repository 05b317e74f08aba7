/*
 * Shows the browser's popup menu anchored to the tapped view, with items inflated from
 * menu_browser_popup. Item taps go to a PopupMenuItemClickListener that holds the same browser
 * fragment.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;
import android.widget.PopupMenu;

import download.movie.media.app.hd.video.social.browser.R;

class ShowPopupMenuClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public ShowPopupMenuClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        PopupMenu popupmenu = new PopupMenu(browser.hostActivity, view);
        popupmenu.getMenuInflater().inflate(R.menu.menu_browser_popup, popupmenu.getMenu());
        popupmenu.show();
        // The item listener is attached after show(). This is enough because items can only be
        // picked once the menu is on screen.
        popupmenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(browser));
    }
}
