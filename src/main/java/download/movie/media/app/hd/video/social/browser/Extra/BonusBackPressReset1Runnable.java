/*
 * Clears BonusActivity1's backPressedOnce when posted 2000 ms after the first back press, which
 * closes the two-press window.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

class BonusBackPressReset1Runnable implements Runnable {
    public final BonusActivity1 activity;

    public BonusBackPressReset1Runnable(BonusActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
