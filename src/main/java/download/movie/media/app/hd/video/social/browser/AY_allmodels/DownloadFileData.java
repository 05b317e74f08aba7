/*
 * Declares an empty model type with no fields or behaviour.
 */
package download.movie.media.app.hd.video.social.browser.AY_allmodels;

public class DownloadFileData {
}
