/*
 * Creates and opens the HistoryDatabase.db SQLite file at schema version 1, which holds one
 * HistoryTable of visited pages.
 */
package download.movie.media.app.hd.video.social.browser.AY_historydata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDataBaseHelper extends SQLiteOpenHelper {
    public HistoryDataBaseHelper(Context context) {
        super(context, "HistoryDatabase.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. The title defaults to 'TITLE' and _id
        // autoincrements, so an insert needs only url and timeInMilliSeconds.
        db.execSQL("CREATE TABLE HistoryTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL DEFAULT 'TITLE', url TEXT NOT NULL,timeInMilliSeconds DOUBLE NOT NULL );");
    }

    @Override
    public final void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion){

    }
}
