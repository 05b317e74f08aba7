package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class FragmentBrowserClosure11 implements View.OnClickListener
{
    public final FragmentBrowser browser;

    // Toggles the drawer on the start side.
    @Override
    public final void onClick(View view)
    {
        FragmentBrowser browser = this.browser;
        View drawerView = browser.drawerLayout.e(8388611);
        boolean isOpen;
        if (drawerView != null)
            isOpen = DrawerLayout.m(drawerView);
        else
            isOpen = false;
        DrawerLayout drawerLayout = browser.drawerLayout;
        if (isOpen)
        {
            drawerLayout.c();
        } else
        {
            drawerLayout.p();
        }
    }

    public FragmentBrowserClosure11(FragmentBrowser browser)
    {
        super();
        this.browser = browser;
    }
}
