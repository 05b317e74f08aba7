/*
 * Runnable that calls the activity's updateProgress, so progress refreshes can be posted to a
 * Handler.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

class ProgressUpdateRunnable implements Runnable {
    public final VideoPlayerMainActivity outer;

    public ProgressUpdateRunnable(VideoPlayerMainActivity activity){
        outer = activity;
    }

    public void run()
    {
        outer.updateProgress();
    }
}
