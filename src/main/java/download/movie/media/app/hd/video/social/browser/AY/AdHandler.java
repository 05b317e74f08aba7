package download.movie.media.app.hd.video.social.browser.AY;

import android.app.Activity;
import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.Web.BrowserActivity;

// The ad network is not rebuilt: where no in-house web ad page (SplashActivity.u0) is set, a network
// interstitial would show and is a plain stand-in that shows nothing. Either way the callback always runs.
public class AdHandler {

    public interface AdCallback {
        void onAdFinished();
    }

    private static final AdHandler instance = new AdHandler();
    private static AdCallback pendingCallback;
    private static boolean adReady;
    private static int intervalCount;
    private static int alternateCount;

    public static AdHandler getInstance() {
        return instance;
    }

    // Shows an ad on every SplashActivity.adInterval-th call.
    public static void showAdAtInterval(Activity activity, AdCallback callback) {
        intervalCount++;
        if (intervalCount % Math.max(1, SplashActivity.adInterval) == 0) {
            showAdOnce(activity, callback);
        } else {
            callback.onAdFinished();
        }
    }

    // Shows an ad on every second call.
    public static void showAdAlternate(Activity activity, AdCallback callback) {
        alternateCount++;
        if (alternateCount % 2 == 0) {
            showAdOnce(activity, callback);
        } else {
            callback.onAdFinished();
        }
    }

    // Shows the prepared ad, if any: the callback runs when the ad page is closed (finishAd).
    public static void showAdOnce(Activity activity, AdCallback callback) {
        if (!adReady || SplashActivity.u0.isEmpty()) {
            callback.onAdFinished();
            return;
        }
        adReady = false;
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, BrowserActivity.class));
    }

    // Makes the next ad ready to show.
    public static void prepareAd() {
        adReady = true;
    }

    // Ends the ad on screen: the screen change it held back goes on.
    public static void finishAd() {
        AdCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onAdFinished();
        }
    }
}
