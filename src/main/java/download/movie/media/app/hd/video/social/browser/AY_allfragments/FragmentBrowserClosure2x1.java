package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.TutirialActivity;

class FragmentBrowserClosure2x1
        implements AdHandler.AdCallback {
    
    public final FragmentBrowserClosure2 outer;

    public FragmentBrowserClosure2x1(FragmentBrowserClosure2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(outer.browser.requireActivity(), TutirialActivity.class);
        outer.browser.requireActivity().startActivity(intent);
        outer.browser.requireActivity().finish();
    }
}
