package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class TutorialClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public TutorialClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        AdHandler adhandler = AdHandler.getInstance();
        FragmentActivity fragmentactivity = browser.requireActivity();
        OpenTutorialAdCallback callback = new OpenTutorialAdCallback(this);
        adhandler.showAdAtInterval(fragmentactivity, callback);
    }
}
