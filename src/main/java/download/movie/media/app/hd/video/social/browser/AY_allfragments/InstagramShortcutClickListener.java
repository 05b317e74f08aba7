package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class InstagramShortcutClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public InstagramShortcutClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        if (MainActivity.shouldShowPromo(browser.requireActivity())) {
            MainActivity.showPromo(browser.requireActivity());
        } else {
            AdHandler adhandler = AdHandler.getInstance();
            FragmentActivity fragmentactivity = browser.requireActivity();
            OpenInstagramAdCallback callback = new OpenInstagramAdCallback(this);
            adhandler.showAdAtInterval(fragmentactivity, callback);
        }
    }
}
