/*
 * Groups a title with a list of alternative sub-files for one download.
 */
package download.movie.media.app.hd.video.social.browser.AY_allmodels;

import java.util.ArrayList;

public class VimeoDownloadFileData{
    public String title;
    public ArrayList<VimeoDownloadFileSubData> subFiles;
}
