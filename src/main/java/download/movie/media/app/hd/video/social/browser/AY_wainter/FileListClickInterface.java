/*
 * Single callback through which a list reports a delete request by position.
 */
package download.movie.media.app.hd.video.social.browser.AY_wainter;

public interface  FileListClickInterface {
    void  onItemDelete(int position);
}
