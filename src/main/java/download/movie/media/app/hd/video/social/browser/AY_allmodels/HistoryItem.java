package download.movie.media.app.hd.video.social.browser.AY_allmodels;

public class HistoryItem {
    public final String title, url,visitTime;
    public final int position;

    public HistoryItem(String title, String url, int position, String visitTime) {
        this.position = position;
        this.title = title;
        this.url = url;
        this.visitTime = visitTime;
    }

}
