package download.movie.media.app.hd.video.social.browser.AY_Player;

class VideoPlayerMainActivityClosure implements Runnable {
    public final VideoPlayerMainActivity outer;

    public VideoPlayerMainActivityClosure(VideoPlayerMainActivity activity){
        outer = activity;
    }

    public void run()
    {
        outer.playCurrent();
    }
}
