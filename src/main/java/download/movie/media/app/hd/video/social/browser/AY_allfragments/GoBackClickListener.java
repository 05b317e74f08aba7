/*
 * Back button that steps the shared current WebView one page back.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;
import android.widget.Toast;

class GoBackClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public GoBackClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Goes one page back in the current tab.
    @Override
    public final void onClick(View view)
    {
        // currentWebView is static and may still be null before any tab exists. In that case, or
        // at the first page of the history, the user gets a toast instead.
        if (FragmentBrowser.currentWebView != null && FragmentBrowser.currentWebView.canGoBack()) {
            FragmentBrowser.currentWebView.goBack();
        } else {
            Toast.makeText(browser.hostActivity, "Already on first page", Toast.LENGTH_SHORT).show();
        }
    }
}
