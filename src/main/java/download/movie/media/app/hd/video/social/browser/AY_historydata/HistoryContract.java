/*
 * Groups history table definitions; HistoryEntry inherits the _ID and _COUNT names from
 * BaseColumns.
 */
package download.movie.media.app.hd.video.social.browser.AY_historydata;

import android.provider.BaseColumns;

public class HistoryContract {
    public static abstract class HistoryEntry implements BaseColumns {
    }
}
