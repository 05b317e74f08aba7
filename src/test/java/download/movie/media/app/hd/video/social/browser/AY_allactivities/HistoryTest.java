/*
 * Robolectric tests of the history screen. The helper stores one visit dated a day back directly
 * in the history table, then browses two local pages through the shared BrowserRun helpers and
 * opens the history screen from MainActivity's menu. One test checks that the list puts a date
 * header above each day's pages, newest first, and that tapping a page returns to MainActivity in
 * a new tab loading it. The other deletes one entry by its icon, then everything through selection
 * mode, and checks the table's row count after each step.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import static download.movie.media.app.hd.video.social.browser.AY_allfragments.BrowserRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.HistoryItem;
import download.movie.media.app.hd.video.social.browser.AY_historydata.HistoryDataBaseHelper;
import download.movie.media.app.hd.video.social.browser.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One day in milliseconds: 24 * 3600 = 86400, and multiplying by 1000L makes the product the
     * long value 86,400,000.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() {
        // Clears the static tab list, current web view and splash flags, so no tab from an earlier
        // test is reused.
        reset();
        // HistoryActivity keeps selection mode, the selected items and their count in static
        // fields, which outlive any one activity, so a selection left by an earlier test would
        // carry over without these resets.
        HistoryActivity.isSelectionMode = false;
        HistoryActivity.selectedItems.clear();
        HistoryActivity.selectedCount = 0;
    }

    // Visits an old page (a day earlier) and two pages in the browser, then opens the history screen from the menu.
    HistoryActivity browseThenOpenHistory() throws Exception {
        ContentValues old = new ContentValues();
        old.put("title", "Old");
        old.put("url", page("old.html"));
        // The visit time is stored as a double one DAY before now, so this row must fall under
        // yesterday's date header.
        old.put("timeInMilliSeconds", (double) (System.currentTimeMillis() - DAY));
        // try-with-resources closes this connection before MainActivity starts and records its own
        // visits.
        try (SQLiteDatabase db = new HistoryDataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            db.insert("HistoryTable", null, old);
        }
        MainActivity a = start(new Intent());
        FragmentBrowser b = browser(a);
        go(b.urlEditText, page("p1.html"));
        // finishPage plays the engine's callbacks; the later row counts show each finished page is
        // stored as one history row.
        finishPage();
        go(b.urlEditText, page("p2.html"));
        finishPage();
        // The action_edit menu item is what leads to the history screen, as the next assert shows.
        menu(a, R.id.action_edit);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself when it hands over to the history screen.
        assertTrue(a.isFinishing());
        // Built from the intent MainActivity sent, so the history screen receives whatever extras
        // it was given.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        // Runs work posted while the screen was created, which the list contents are checked
        // against.
        idle();
        return h;
    }

    /**
     * Counts rows in the table itself, so the asserts check what is stored and not only the
     * adapter's in-memory list.
     */
    static long rows(HistoryActivity h) {
        try (SQLiteDatabase db = new HistoryDataBaseHelper(h).getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "HistoryTable");
        }
    }

    @Test
    public void visitedPagesListNewestFirstUnderDatesAndOpenInNewTab() throws Exception {
        HistoryActivity h = browseThenOpenHistory();
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
        // Expected order: today's header, then p2 before p1 (newest first), then yesterday's
        // header and the old page; the second column is the header's date text, null where no
        // visit time is checked.
        String[][] want = {{"Date", f.format(new Date())}, {page("p2.html"), null}, {page("p1.html"), null},
                {"Date", f.format(new Date(System.currentTimeMillis() - DAY))}, {page("old.html"), null}};
        assertEquals(want.length, h.items.size());
        for (int i = 0; i < want.length; i++) {
            HistoryItem item = h.items.get(i);
            // Header entries are recognized by the title "Date" and compared by that marker; page
            // entries are compared by URL.
            assertEquals(want[i][0], item.title.equals("Date") ? "Date" : item.url);
            if (want[i][1] != null) assertEquals(want[i][1], item.visitTime);
        }

        RecyclerView list = h.findViewById(R.id.recycler_viewH);
        // Child 0 is today's header and child 1 is p2, so child 2 is the p1 row.
        list.getChildAt(2).findViewById(R.id.item_layout).performClick();
        Intent back = shadowOf(h).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(h.isFinishing());
        int tabs = MainActivity.tabList.size();
        start(back);
        // Opening an entry must add exactly one tab to the existing ones and load that entry's URL
        // in it.
        assertEquals(tabs + 1, MainActivity.tabList.size());
        assertEquals(page("p1.html"), loaded());
    }

    @Test
    public void deletesOneThenSeveral() throws Exception {
        HistoryActivity h = browseThenOpenHistory();
        RecyclerView list = h.findViewById(R.id.recycler_viewH);
        // Child 1 is the p2 row. The second click, at the same position before idle, must not
        // remove another row: of the 3 stored rows, 2 remain, and p1 moves up to index 1.
        list.getChildAt(1).findViewById(R.id.delete_icon).performClick();
        list.getChildAt(1).findViewById(R.id.delete_icon).performClick();
        idle();
        assertEquals(2, rows(h));
        assertEquals(page("p1.html"), h.items.get(1).url);

        // Long-pressing a row starts selection mode with nothing selected yet, as the following
        // delete attempt shows.
        assertTrue(list.getChildAt(1).performLongClick());
        idle();
        assertTrue(HistoryActivity.isSelectionMode);
        // Delete with zero selected items only shows a toast and removes nothing.
        h.onActionItemClicked(h.actionMode, h.actionMode.getMenu().findItem(R.id.action_delete_history));
        assertEquals("Please, select some items first to delete", ShadowToast.getTextOfLatestToast());
        // In selection mode a tap selects the row instead of opening it.
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        assertEquals(1, HistoryActivity.selectedCount);
        h.onActionItemClicked(h.actionMode, h.actionMode.getMenu().findItem(R.id.action_select_all_history));
        // Select all counts every entry in the list, headers included: four here (two headers, p1
        // and the old page).
        assertEquals(h.items.size(), HistoryActivity.selectedCount);
        h.onActionItemClicked(h.actionMode, h.actionMode.getMenu().findItem(R.id.action_delete_history));
        idle();
        // Deleting the whole selection empties the table, ends selection mode and shows the
        // empty-state layout.
        assertEquals(0, rows(h));
        assertTrue(h.items.isEmpty());
        assertFalse(HistoryActivity.isSelectionMode);
        assertEquals(View.VISIBLE, h.findViewById(R.id.rl_empty).getVisibility());
    }
}
