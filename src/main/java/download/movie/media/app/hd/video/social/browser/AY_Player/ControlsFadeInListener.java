/*
 * When the controls' fade-in animation ends, schedules the controls to hide again after 5 seconds.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ControlsFadeInListener extends AnimatorListenerAdapter {
    public final VideoPlayerMainActivity activity;

    public ControlsFadeInListener(VideoPlayerMainActivity activity){ this.activity = activity; }

    public void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        Runnable hideRunnable = new Runnable() {
            public void run()
            {
                activity.setControlsVisible(false);
            }
        };
        // Stored on the activity, replacing any earlier one, so the activity holds a reference to
        // the pending hide.
        activity.hideControlsRunnable = hideRunnable;
        activity.hideHandler.postDelayed(hideRunnable, 5000L);
    }
}
