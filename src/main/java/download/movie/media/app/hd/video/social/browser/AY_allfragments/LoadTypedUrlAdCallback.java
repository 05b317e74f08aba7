/*
 * Runs after the address field's Go press has passed the ad step. It loads the typed text and
 * switches the fragment from its home layout to the web view.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class LoadTypedUrlAdCallback
        implements AdHandler.AdCallback {
    
    public final HomeUrlEditorActionListener outer;

    public LoadTypedUrlAdCallback(HomeUrlEditorActionListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        String url = outer.urlField.getText().toString().trim();
        FragmentBrowser fragmentbrowser = outer.browser;
        // toSearchOrUrl turns the trimmed text into the address to load. An empty field at this
        // point still goes through it.
        FragmentBrowser.loadUrlInCurrentTab(fragmentbrowser, FragmentBrowser.toSearchOrUrl(fragmentbrowser, url));
        // The web view container is made visible before the home layout is hidden, so the page has
        // somewhere to show.
        if(!fragmentbrowser.webViewContainer.isShown())
            fragmentbrowser.webViewContainer.setVisibility(View.VISIBLE);
        if(fragmentbrowser.homeLayout.isShown())
        {
            // The action bar is shown without animation only when leaving the home layout. The web
            // view then takes focus.
            fragmentbrowser.homeLayout.setVisibility(View.GONE);
            ((AppCompatActivity)fragmentbrowser.requireActivity()).getSupportActionBar().show();
            ((AppCompatActivity)fragmentbrowser.requireActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
            FragmentBrowser.currentWebView.requestFocus();
        }
    }
}
