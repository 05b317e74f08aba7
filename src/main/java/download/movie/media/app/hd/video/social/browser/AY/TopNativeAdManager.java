/*
 * Declares a class with no fields and no methods.
 */
package download.movie.media.app.hd.video.social.browser.AY;

public class TopNativeAdManager {
}
