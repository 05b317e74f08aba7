/*
 * Routes a tap on a numbered quick-link tile to an action in the host fragment, chosen by the
 * position fixed at construction. Position 0 calls VPNBrowserFragment.connect. Positions 1 to 11
 * hide the fragment's home view and load a fixed site address into its WebView. Any other position
 * asks AdHandler to show an interval ad with an OpenReelListAdCallback. Every branch casts the
 * stored fragment, so the caller must pass the fragment type that the position expects.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

/**
 * One instance is made per tile, so the switch in onClick picks the action by the captured
 * position rather than by inspecting the clicked view.
 */
public final class QuickLinkClickListener implements View.OnClickListener {
    public final int position;
    public final Fragment fragment;

    public QuickLinkClickListener(int position, Fragment fragment) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // Positions 0 to 11 require a VPNBrowserFragment. Every other value, including negatives,
        // falls to the default branch, which requires a FragmentBrowser; a mismatch throws
        // ClassCastException at the cast.
        switch(position) {
            case 0:
                VPNBrowserFragment.connect((VPNBrowserFragment) fragment);
                break;
            case 1:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                WebView wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://chatgpt.com");
                break;
            case 2:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.facebook.com/");
                break;
            case 3:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.ebay.com/");
                break;
            case 4:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://web.whatsapp.com/");
                break;
            case 5:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.google.com");
                break;
            case 6:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://news.google.com");
                break;
            case 7:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.wikipedia.org");
                break;
            case 8:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.instagram.com");
                break;
            case 9:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.amazon.in");
                break;
            case 10:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.youtube.com/");
                break;
            case 11:
                ((VPNBrowserFragment)fragment).homeView.setVisibility(View.GONE);
                wb = ((VPNBrowserFragment)fragment).webView;
                wb.loadUrl("https://www.bing.com/");
                break;

            default:
                // The default branch serves tiles outside 0 to 11. requireActivity gives AdHandler
                // the hosting activity, and the callback receives the same fragment to act on once
                // the ad step finishes.
                FragmentBrowser fragmentBrowser = (FragmentBrowser) this.fragment;
                AdHandler.getInstance().showAdAtInterval(fragmentBrowser.requireActivity(), new OpenReelListAdCallback(fragmentBrowser));

        }
    }
}
