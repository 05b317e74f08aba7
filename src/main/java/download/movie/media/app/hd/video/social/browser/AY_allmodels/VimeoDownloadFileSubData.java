/*
 * Pairs a quality label with the address of that variant.
 */
package download.movie.media.app.hd.video.social.browser.AY_allmodels;

public class VimeoDownloadFileSubData{
    public String quality;
    public String url;

}
