/*
 * Click handler that swaps the fragment in R.id.framelayout of the host activity for a new
 * FragmentChooseTabs.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import download.movie.media.app.hd.video.social.browser.R;

class ChooseTabsClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public ChooseTabsClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Shows the tab chooser fragment.
    @Override
    public final void onClick(View view)
    {
        FragmentTransaction fragmenttransaction = browser.requireActivity().getSupportFragmentManager().beginTransaction();
        fragmenttransaction.setReorderingAllowed(true);
        // The transaction is not added to the back stack, so pressing back does not restore the
        // fragment it replaces.
        fragmenttransaction.replace(R.id.framelayout, new FragmentChooseTabs(), null);
        fragmenttransaction.commit();
    }
}
