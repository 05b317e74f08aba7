package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class FragmentBrowserClosure22
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public FragmentBrowserClosure22(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        if (MainActivity.shouldShowPromo(browser.q())) {
            MainActivity.showPromo(browser.q());
        } else {
            browser.q();
            AdHandler adhandler = AdHandler.getInstance();
            FragmentActivity fragmentactivity = browser.q();
            FragmentBrowserClosure22x1 callback = new FragmentBrowserClosure22x1(this);
            adhandler.showAdAtInterval(fragmentactivity, callback);
        }
    }
}
