/*
 * Declares an empty public class with no fields or methods.
 */
package download.movie.media.app.hd.video.social.browser.VPN;

public class Utility {

}
