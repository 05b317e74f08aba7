/*
 * Declares a class with no fields or methods.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

public class CategoryItem {
    
}
