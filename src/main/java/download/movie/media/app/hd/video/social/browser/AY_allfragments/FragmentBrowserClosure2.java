package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class FragmentBrowserClosure2
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public FragmentBrowserClosure2(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        browser.requireActivity();
        AdHandler adhandler = AdHandler.getInstance();
        FragmentActivity fragmentactivity = browser.requireActivity();
        FragmentBrowserClosure2x1 callback = new FragmentBrowserClosure2x1(this);
        adhandler.showAdAtInterval(fragmentactivity, callback);
    }
}
