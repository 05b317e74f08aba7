/*
 * Shows browsing history read from HistoryTable as a newest-first list, with a date header row
 * inserted before each new day. A long press starts an ActionMode whose menu either toggles
 * selecting every row or deletes the selected rows from both the database and the list. Selection
 * state lives in static fields that HistoryAdapter can read, and onDestroyActionMode resets them.
 * Leaving, by back key or back icon, runs an alternate ad and then returns to MainActivity.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_alladapters.HistoryAdapter;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.HistoryItem;
import download.movie.media.app.hd.video.social.browser.AY_historydata.HistoryDataBaseHelper;
import download.movie.media.app.hd.video.social.browser.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("WrongConstant")
public class HistoryActivity extends AppCompatActivity implements ActionMode.Callback, View.OnLongClickListener {
    /**
     * Static, so it is shared by every instance and outlives this activity until
     * onDestroyActionMode resets it.
     */
    public static boolean isSelectionMode = false;
    /**
     * Raw static list of HistoryItem objects chosen in the current action mode; it is emptied when
     * the mode ends.
     */
    public static final ArrayList selectedItems = new ArrayList();
    /**
     * Kept in step with selectedItems.size() and shown in the action mode title by updateTitle.
     */
    public static int selectedCount = 0;
    public HistoryAdapter adapter;
    /**
     * The same list object is handed to the adapter, so removals here show up in the adapter after
     * notifyDataSetChanged.
     */
    public ArrayList<HistoryItem> items;
    public RecyclerView recyclerView;
    public ActionMode actionMode;
    public RelativeLayout emptyView;


    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        ArrayList list = selectedItems;
        if (itemId == R.id.action_delete_history) {
            if (list.isEmpty()) {
                Toast.makeText(this, "Please, select some items first to delete", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Each selected item's id is matched against the _id column, one delete per item.
            SQLiteDatabase db = new HistoryDataBaseHelper(this).getReadableDatabase();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                HistoryItem itemYouWantToDelete = (HistoryItem) it.next();
                db.delete("HistoryTable", "_id = ?", new String[]{String.valueOf(itemYouWantToDelete.id)});
                // Removal from the list uses HistoryItem equality, and the in-memory row goes
                // whether or not a database row matched.
                items.remove(itemYouWantToDelete);
            }
            db.close();
            adapter.notifyDataSetChanged();
            // Ending the mode triggers onDestroyActionMode, which clears the selection and shows
            // the empty view if nothing is left.
            actionMode.finish();
            Toast.makeText(this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.action_select_all_history) {
            // Toggles between selecting everything and clearing the selection
            int selectedInCurrentToolbar = list.size();
            int totalItems = items.size();
            list.clear();
            // Example: 3 of 5 rows selected gives 3 != 5, so all 5 are added and the count becomes
            // 5; pressing again with 5 of 5 leaves the list empty and the count 0.
            if (selectedInCurrentToolbar != totalItems) {
                list.addAll(items);
            }
            selectedCount = list.size();
            updateTitle();
            adapter.notifyDataSetChanged();
        }
        return false;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay_activity_history);

        if (SplashActivity.v1) {
            CustomAd.openAd(HistoryActivity.this);
        }

        NativeAdBannerManager.showBannerAd(HistoryActivity.this, (LinearLayout) findViewById(R.id.banner_adView));
        findViewById(R.id.ic_back).setOnClickListener(new HistoryBackClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewH);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<HistoryItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = new HistoryDataBaseHelper(this).getReadableDatabase();
        // No selection or ordering is given, so every row comes back in the order the database
        // returns it.
        Cursor cursor = readableDatabase.query("HistoryTable", new String[]{"_id", "title", "url", "timeInMilliSeconds"}, null, null, null, null, null);
        int columnIndexForId = cursor.getColumnIndex("_id");
        int columnIndexForTitle = cursor.getColumnIndex("title");
        int columnIndexForUrl = cursor.getColumnIndex("url");
        int columnIndexForTimeInMillis = cursor.getColumnIndex("timeInMilliSeconds");
        // Only the day part of timeInMilliSeconds is kept, so the string doubles as the grouping
        // key for headers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        // Newest entries first, with a date header row whenever the date changes
        if (cursor.moveToLast()) {
            String currentHeaderDate = null;
            do {
                int id = cursor.getInt(columnIndexForId);
                String title = cursor.getString(columnIndexForTitle);
                String url = cursor.getString(columnIndexForUrl);
                String dateWithTimeInMilli = dateFormat.format(cursor.getLong(columnIndexForTimeInMillis));
                // Consecutive rows whose formatted days match share one header; a row on a
                // different day starts a new one.
                if (currentHeaderDate == null || !TextUtils.equals(currentHeaderDate, dateWithTimeInMilli)) {
                    // Header rows are marked by "Date" in title and url and an id of 0, and they
                    // carry the day string.
                    arrayList.add(new HistoryItem("Date", "Date", 0, dateWithTimeInMilli));
                    System.out.println("currentHeaderDate = " + dateWithTimeInMilli);
                    currentHeaderDate = dateWithTimeInMilli;
                }
                arrayList.add(new HistoryItem(title, url, id, dateWithTimeInMilli));
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        readableDatabase.close();
        // Assigned only after the cursor is fully read and closed, so the adapter receives the
        // finished list.
        items = arrayList;
        recyclerView.setHasFixedSize(true);
        HistoryAdapter historyAdapter = new HistoryAdapter();
        historyAdapter.items = items;
        historyAdapter.activity = this;
        adapter = historyAdapter;
        recyclerView.setAdapter(historyAdapter);
        // The empty state is decided once here; later deletions reach it through
        // onDestroyActionMode.
        if (items.isEmpty() || items == null) {
            if (!emptyView.isShown()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // This activity serves as the ActionMode callback, so onCreateActionMode inflates the menu
        // and the other callbacks handle clicks and teardown.
        actionMode = startActionMode(HistoryActivity.this);
        actionMode.setTitle("0 Selected");
        adapter.notifyDataSetChanged();
        // The flag is set after the refresh request, before the list is next laid out.
        isSelectionMode = true;
        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Opens MainActivity before finishing, so up navigation lands there rather than on
        // whatever screen was below.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The null check covers calls made after the action mode has ended.
     */
    public final void updateTitle() {
        if (actionMode != null) {
            actionMode.setTitle(selectedCount + " Selected");
        }
    }

    @Override
    public final void onBackPressed() {
        AdHandler.getInstance().showAdAlternate(this, new HistoryExitAdCallback(this));

    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.manage_downloads_menu, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Resets every shared selection field so the next long press starts from zero.
        this.actionMode = null;
        isSelectionMode = false;
        selectedItems.clear();
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The menu is never changed after creation, so false reports that nothing was updated.
        return false;
    }
}
