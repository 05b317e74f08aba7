/*
 * Holds one list entry: a drawable resource id and its title, both final and read directly by
 * MyAdapter.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

public class MyItem {
    public final int iconRes;
    public final String title;

    public MyItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
