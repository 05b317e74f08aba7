/*
 * Callback contract for reporting a found video by its URL and name.
 */
package download.movie.media.app.hd.video.social.browser.AY_onlyinterface;

public interface WebViewCallBacks {
    void onVideoFound(String url, String name);
}
