package download.movie.media.app.hd.video.social.browser.AY_Player;

class VideoPlayerMainActivityClosure2 implements Runnable {
    public final VideoPlayerMainActivity outer;

    public VideoPlayerMainActivityClosure2(VideoPlayerMainActivity activity){
        outer = activity;
    }

    public void run()
    {
        outer.updateProgress();
    }
}
