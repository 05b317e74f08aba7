/*
 * Click listener that holds only the browser fragment passed to its constructor. On every click it
 * reads that fragment's drawerLayout afresh and decides from the start drawer's state.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

class UrlBarDrawerToggleClickListener implements View.OnClickListener
{
    public final FragmentBrowser browser;

    // Toggles the drawer on the start side.
    @Override
    public final void onClick(View view)
    {
        boolean isOpen = browser.drawerLayout.isDrawerOpen(GravityCompat.START);
        DrawerLayout drawerLayout = browser.drawerLayout;
        if (isOpen)
        {
            // closeDrawers() shuts any open drawer, not only the start one. So whenever the start
            // drawer is open, an end drawer closes too.
            drawerLayout.closeDrawers();
        } else
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public UrlBarDrawerToggleClickListener(FragmentBrowser browser)
    {
        super();
        this.browser = browser;
    }
}
