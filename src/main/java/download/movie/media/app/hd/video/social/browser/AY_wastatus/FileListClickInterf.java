/*
 * Callbacks for a list item's delete and click actions, by position.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

public interface FileListClickInterf {

    void onItemDelete(int position);

    void onItemClick(int position);
}
