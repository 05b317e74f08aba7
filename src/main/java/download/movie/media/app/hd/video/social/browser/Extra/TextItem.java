/*
 * Holds the fixed label text of one bonus grid cell.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

public class TextItem {
     public final String text;

    public TextItem(String text) {
        this.text = text;
    }

}
