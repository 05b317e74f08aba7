package download.movie.media.app.hd.video.social.browser.Extra;

class BonusActivity1$4 implements Runnable {
    public final BonusActivity1 activity;

    public BonusActivity1$4(BonusActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
