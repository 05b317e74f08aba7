/*
 * Holds one reel's display title and the path handed to VideoView.
 */
package download.movie.media.app.hd.video.social.browser.Reel;

public class Reel {
  public String videoName;
  public String videoLink;

}
