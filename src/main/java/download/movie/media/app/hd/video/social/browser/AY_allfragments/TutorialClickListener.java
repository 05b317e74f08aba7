/*
 * On a tap, asks the shared AdHandler to show an interval ad and hands it an
 * OpenTutorialAdCallback built from this listener, which exposes the browser fragment through its
 * public field.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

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
        // requireActivity() throws if the fragment is not attached, so this listener expects taps
        // only while the fragment is attached.
        AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new OpenTutorialAdCallback(this));
    }
}
