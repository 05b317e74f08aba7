/*
 * Menu button that opens the start-side drawer when it is closed and closes it when it is open.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

class HomeDrawerToggleClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public HomeDrawerToggleClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Toggles the drawer on the start side.
    @Override
    public final void onClick(View view)
    {
        boolean isOpen = browser.drawerLayout.isDrawerOpen(GravityCompat.START);
        // Only the start drawer is checked. closeDrawers shuts every drawer in the layout, while
        // openDrawer opens the start one alone.
        if(isOpen)
            browser.drawerLayout.closeDrawers();
        else
            browser.drawerLayout.openDrawer(GravityCompat.START);
    }
}
