/*
 * Click handler that opens SettingsActivityMain directly, with no AdHandler step, unlike the
 * drawer and popup settings entries.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;
import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.SettingsActivityMain;

class OpenSettingsClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public OpenSettingsClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(View view)
    {
        browser.startActivity(new Intent(browser.requireActivity(), SettingsActivityMain.class));
    }
}
