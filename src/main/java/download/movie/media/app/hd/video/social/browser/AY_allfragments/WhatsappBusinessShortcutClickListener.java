/*
 * Handles the WhatsApp Business shortcut. The promo from MainActivity takes priority when
 * shouldShowPromo returns true for the host activity. Otherwise AdHandler shows an interval ad
 * with an OpenWhatsappBusinessAdCallback built around this listener.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class WhatsappBusinessShortcutClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public WhatsappBusinessShortcutClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        if (MainActivity.shouldShowPromo(browser.requireActivity())) {
            MainActivity.showPromo(browser.requireActivity());
        } else {
            AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new OpenWhatsappBusinessAdCallback(this));
        }
    }
}
