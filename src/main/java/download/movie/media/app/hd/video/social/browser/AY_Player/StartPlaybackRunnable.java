/*
 * Runnable that calls the activity's playCurrent, so starting playback can be posted or delayed.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

class StartPlaybackRunnable implements Runnable {
    public final VideoPlayerMainActivity outer;

    public StartPlaybackRunnable(VideoPlayerMainActivity activity){
        outer = activity;
    }

    public void run()
    {
        outer.playCurrent();
    }
}
