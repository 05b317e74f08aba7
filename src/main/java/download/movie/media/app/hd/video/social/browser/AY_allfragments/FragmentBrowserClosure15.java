package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

class FragmentBrowserClosure15
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public FragmentBrowserClosure15(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Shows the tab chooser fragment.
    @Override
    public final void onClick(View view)
    {
        FragmentTransaction fragmenttransaction = browser.requireActivity().getSupportFragmentManager().beginTransaction();
        fragmenttransaction.setReorderingAllowed(true);
        fragmenttransaction.replace(2131362097, new FragmentChooseTabs(), null);
        fragmenttransaction.commit();
    }
}
