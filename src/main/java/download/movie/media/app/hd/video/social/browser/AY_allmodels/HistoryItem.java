/*
 * Immutable record of one visited page: its title, its address, a row id and the visit time as
 * text.
 */
package download.movie.media.app.hd.video.social.browser.AY_allmodels;

public class HistoryItem {
    public final String title, url,visitTime;
    public final int id;

    public HistoryItem(String title, String url, int id, String visitTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.visitTime = visitTime;
    }

}
