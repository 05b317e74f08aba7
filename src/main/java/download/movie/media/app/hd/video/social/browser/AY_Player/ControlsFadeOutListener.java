/*
 * When the controls' fade-out animation ends, sets the controls layout to GONE, so it takes no
 * space and receives no touches until it is shown again.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControlsFadeOutListener extends AnimatorListenerAdapter {
    public final VideoPlayerMainActivity activity;

    public ControlsFadeOutListener(VideoPlayerMainActivity activity){
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        activity.controlsLayout.setVisibility(View.GONE);
    }
}
