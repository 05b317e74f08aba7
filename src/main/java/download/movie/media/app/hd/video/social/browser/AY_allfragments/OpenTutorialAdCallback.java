/*
 * Callback that opens TutirialActivity and finishes the host activity once AdHandler is done.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.TutirialActivity;

class OpenTutorialAdCallback
        implements AdHandler.AdCallback {
    
    public final TutorialClickListener outer;

    public OpenTutorialAdCallback(TutorialClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(outer.browser.requireActivity(), TutirialActivity.class);
        outer.browser.requireActivity().startActivity(intent);
        // Finishing here means back from the tutorial does not return to the browser screen.
        outer.browser.requireActivity().finish();
    }
}
