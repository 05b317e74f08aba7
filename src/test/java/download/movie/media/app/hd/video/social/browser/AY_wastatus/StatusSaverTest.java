/*
 * These Robolectric tests drive the status saver end to end. ExternalStorageProvider serves the
 * test's external storage as storage-access-framework documents, and putStatus writes status files
 * into it and registers their bytes. openStatuses walks from the browser home through the
 * folder-grant picker into WhatsappActivity. From there the tests save statuses into
 * Utils.downloadFolder, open saved items in FullViewActivity to share, play and delete them, and
 * check the empty state for a folder that does not exist. setUp must run before each test: it
 * registers the provider, roots external storage two levels above the download folder, clears
 * FileProvider's cache and empties the download folder.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    // The system's external storage documents provider (SAF): children and contents of the test's external storage.
    public static class ExternalStorageProvider extends ContentProvider {
        /**
         * Strips the first eight characters (the length of "primary:") from the document id and
         * resolves the rest under external storage, so "primary:X/a.jpg" becomes
         * <storage>/X/a.jpg.
         */
        static File file(Uri uri) { return new File(Environment.getExternalStorageDirectory(), DocumentsContract.getDocumentId(uri).substring("primary:".length())); }
        @Override public boolean onCreate() { return true; }
        /**
         * Lists the folder's children and ignores the selection, its arguments and the sort order,
         * so row order is whatever File.listFiles gives. Each row holds the child document id
         * (parent id + "/" + name) and then the display name. The caller's projection must
         * therefore have exactly two columns in that order; any other length makes
         * MatrixCursor.addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            File[] files = file(uri).listFiles();
            if (files == null) return null; // as DocumentsProvider does for a missing folder
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) cursor.addRow(new Object[]{DocumentsContract.getDocumentId(uri) + "/" + f.getName(), f.getName()});
            return cursor;
        }
        /**
         * The provider only answers queries; type lookups, inserts, deletes and updates do
         * nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Relative folder under external storage; putStatus fills it and openStatuses grants it, so
     * both build the same document ids.
     */
    static final String WA_STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Before
    public void setUp() {
        // Registering under WhatsappActivity.STORAGE_AUTHORITY makes the tree URIs built below
        // resolve to ExternalStorageProvider.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, WhatsappActivity.STORAGE_AUTHORITY);
        // One external storage holding Downloads, as on a device (Utils.downloadFolder and FileProvider's root are fixed at first use).
        ShadowEnvironment.setExternalStorageDirectory(Utils.downloadFolder.getParentFile().getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The download folder is static and its files stay on disk between tests, so leftovers
        // would raise the saved-tab counts. Only plain files and empty folders are removed,
        // because File.delete fails on a non-empty folder.
        File[] saved = Utils.downloadFolder.listFiles();
        if (saved != null) for (File f : saved) f.delete();
    }

    /**
     * Clearing the cache again means a later test builds FileProvider roots against its own
     * storage directory.
     */
    @After
    public void tearDown() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Runs every task queued on the main looper, so work posted by clicks and activity results
     * finishes before the asserts read state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and asserts that it targets the expected class. It then
     * builds that activity with the same intent and runs it through setup. If nothing was started,
     * getComponent is called on null and throws.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Lays the list out on a fixed 1080x1920 frame so the adapter binds its rows. A position that
     * does not fit on that frame yields null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Writes size bytes that are all zero except the first, which holds size cast to a byte, so
     * files of different sizes differ in content; a size of 0 throws on data[0].
     */
    static File putStatus(String folder, String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        data[0] = (byte) size;
        Files.write(file.toPath(), data);
        // the provider's file contents (Robolectric's ParcelFileDescriptor.close needs --add-opens java.base/java.io)
        Uri tree = DocumentsContract.buildTreeDocumentUri(WhatsappActivity.STORAGE_AUTHORITY, "primary:" + folder);
        // The document URI uses tree id "primary:folder" and document id "primary:folder/name",
        // the same ids query returns for children. App reads of a listed child therefore get a
        // fresh stream over the same bytes on every call.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + folder + "/" + name), () -> new ByteArrayInputStream(data));
        return file;
    }

    // Browser home button (home_new_tab: WhatsApp, goback: Business) -> WhatsappActivity; the user grants the statuses folder.
    static WhatsappActivity openStatuses(int homeButton, String which, String folder) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(homeButton).performClick();
        idle();
        // Peeking leaves the intent queued, so follow can still consume it and build
        // WhatsappActivity.
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(which, open.getStringExtra("which"));
        WhatsappActivity wa = follow(main, WhatsappActivity.class);
        assertEquals(View.VISIBLE, wa.allowAccess.getVisibility());
        wa.allowAccess.performClick();
        Intent pick = shadowOf(wa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(WhatsappActivity.STORAGE_AUTHORITY, "primary:" + folder);
        // Answers the tree picker as if the user picked the given folder; after idling, the
        // allow-access button must be hidden.
        shadowOf(wa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(View.GONE, wa.allowAccess.getVisibility());
        return wa;
    }

    /**
     * Switches to the saved tab and returns its list, which the tests read through
     * FileListAdapter.
     */
    static RecyclerView savedList(WhatsappActivity wa) {
        wa.findViewById(R.id.tab_saved).performClick();
        idle();
        assertEquals(View.VISIBLE, wa.savedContainer.getVisibility());
        return wa.findViewById(R.id.mv_moviesList);
    }

    @Test
    public void statusesAreListedAndSavedIntoTheSavedTab() throws Exception {
        // Three files are placed, but the assertion below expects only two rows, so .nomedia must
        // not be listed.
        File image = putStatus(WA_STATUSES, "a.jpg", 10);
        putStatus(WA_STATUSES, "b.mp4", 20);
        putStatus(WA_STATUSES, ".nomedia", 1);
        WhatsappActivity wa = openStatuses(R.id.home_new_tab, "WA", WA_STATUSES);
        assertEquals(2, wa.statusList.getAdapter().getItemCount());
        assertEquals(View.GONE, wa.findViewById(R.id.no_status).getVisibility());

        // Row order follows the provider's unsorted listing, so the image's row is chosen from the
        // last path segment of the first status URI.
        int imageRow = wa.statuses.get(0).getLastPathSegment().endsWith("a.jpg") ? 0 : 1;
        ((ImageAdapter.MyViewHolder) row(wa.statusList, imageRow)).thumbnailCard.performClick();
        // Clicking the thumbnail card must leave a byte-identical copy under the same name in the
        // download folder.
        File saved = new File(Utils.downloadFolder, "a.jpg");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));

        RecyclerView savedList = savedList(wa);
        assertEquals(1, savedList.getAdapter().getItemCount());
        assertEquals(saved, ((FileListAdapter) savedList.getAdapter()).files.get(0));
    }

    @Test
    public void fullViewPagesSharesPlaysAndDeletes() throws Exception {
        putStatus(WA_STATUSES, "a.jpg", 10);
        putStatus(WA_STATUSES, "b.mp4", 20);
        WhatsappActivity wa = openStatuses(R.id.home_new_tab, "WA", WA_STATUSES);
        // Clicks both status rows, so the download folder holds a.jpg and b.mp4 before the full
        // view opens.
        for (int i = 0; i < 2; i++) ((ImageAdapter.MyViewHolder) row(wa.statusList, i)).thumbnailCard.performClick();
        RecyclerView savedList = savedList(wa);
        FileListAdapter.ViewHolder first = (FileListAdapter.ViewHolder) row(savedList, 0);
        first.deleteButton.performClick(); // the saved grid's button opens the full view
        FullViewActivity full = follow(wa, FullViewActivity.class);
        // The pager holds both saved files; the video's page is chosen by its index in full.files,
        // not assumed.
        assertEquals(2, full.adapter.getCount());
        File video = new File(Utils.downloadFolder, "b.mp4");
        full.viewPager.setCurrentItem(full.files.indexOf(video));
        idle();

        full.shareButton.performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as Intent.createChooser does.
        // The stream must be a FileProvider URI under the app's authority.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(full.getString(R.string.file_provider_authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/StatusSaver/b.mp4"));

        // ViewPager child order need not match page order, so the video page is the child whose
        // play icon is visible.
        View page = full.viewPager.getChildAt(0).findViewById(R.id.play_icon).getVisibility() == View.VISIBLE
                ? full.viewPager.getChildAt(0) : full.viewPager.getChildAt(1);
        page.findViewById(R.id.play_icon).performClick();
        VideoPlayerActivity player = follow(full, VideoPlayerActivity.class);
        ShadowVideoView shadowVideo = shadowOf((android.widget.VideoView) player.findViewById(R.id.vodeview));
        assertEquals(video.getPath(), shadowVideo.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        player.findViewById(R.id.back_btn).performClick();
        assertTrue(player.isFinishing());

        // Each delete goes through a confirmation dialog. After the first, the video file is gone,
        // one page remains, and sharing now reports an image type.
        full.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(video.exists());
        assertEquals(1, full.adapter.getCount());
        full.shareButton.performClick();
        share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // Deleting the last file must finish the full view and leave the download folder empty.
        full.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(full.isFinishing());
        assertEquals(0, Utils.downloadFolder.listFiles().length);
    }

    @Test
    public void missingBusinessStatusesFolderShowsNoStatuses() {
        // Nothing is ever written under this path, so the provider's query returns null. The test
        // expects an empty list and a visible no-status view.
        WhatsappActivity wb = openStatuses(R.id.goback, "WB", "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
        assertEquals(0, wb.statusList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, wb.findViewById(R.id.no_status).getVisibility());
    }
}
