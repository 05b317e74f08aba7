/*
 * Lists status files in a three-column grid and copies a tapped one to the save folder once the
 * interval ad step is done. Below Android 11 the folder is listed as plain files. From Android 11
 * on it is read through a document-tree grant, which the allow_access button requests and
 * onActivityResult persists. Each load refills the shared statuses list and builds a new adapter
 * over it, and onItemClick indexes into the same list.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Status saver: lists WhatsApp ("which" = "WA") or WhatsApp Business ("WB") statuses and copies a tapped one
// into Utils.downloadFolder, shown in the saved tab (WhatsAppDowndlededFragment).
public class WhatsappActivity extends AppCompatActivity implements FileListClickInterf {
    public static final String STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    public static final int REQUEST_FOLDER = 1235;

    public String statusPath, legacyPath;
    public ArrayList<Uri> statuses = new ArrayList<>();
    public RecyclerView statusList;
    public View savedContainer;
    public TextView allowAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        boolean business = "WB".equals(getIntent().getStringExtra("which"));
        legacyPath = (business ? "WhatsApp Business" : "WhatsApp") + "/Media/.Statuses";
        // For example WB gives Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses,
        // and WA gives the com.whatsapp form. Any other or missing extra is treated as WA.
        statusPath = "Android/media/" + (business ? "com.whatsapp.w4b/" : "com.whatsapp/") + legacyPath;
        ((TextView) findViewById(R.id.title)).setText(business ? "WA Business Status" : "WhatsApp Status");
        statusList = findViewById(R.id.status_list);
        statusList.setLayoutManager(new GridLayoutManager(this, 3));
        savedContainer = findViewById(R.id.saved_container);
        allowAccess = findViewById(R.id.allow_access);
        allowAccess.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // EXTRA_INITIAL_URI only suggests where the picker opens. The user may pick another
            // folder, and that choice is what onActivityResult loads.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(STORAGE_AUTHORITY, "primary:" + statusPath));
            startActivityForResult(intent, REQUEST_FOLDER);
        });
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.tab_status).setOnClickListener(view -> showSaved(false));
        findViewById(R.id.tab_saved).setOnClickListener(view -> showSaved(true));
        showSaved(false);
        loadStatuses(null);
    }

    public void showSaved(boolean saved) {
        statusList.setVisibility(saved ? View.GONE : View.VISIBLE);
        savedContainer.setVisibility(saved ? View.VISIBLE : View.GONE);
        if (saved) {
            getSupportFragmentManager().beginTransaction().replace(R.id.saved_container, new WhatsAppDowndlededFragment()).commit();
        }
    }

    // Before Android 11 the folder is read directly; from Android 11 on through the folder the user granted.
    public void loadStatuses(Uri tree) {
        // Cleared first because each adapter built below holds this same list object, and every
        // call refills it from scratch.
        statuses.clear();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            File folder = new File(Environment.getExternalStorageDirectory(), statusPath);
            // Falls back to the older root-level path when the Android/media folder does not
            // exist. listFiles returns null if the folder cannot be listed, which leaves the list
            // empty.
            if (!folder.exists()) {
                folder = new File(Environment.getExternalStorageDirectory(), legacyPath);
            }
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Entries whose names start with a dot are skipped.
                    if (!file.getName().startsWith(".")) statuses.add(Uri.fromFile(file));
                }
            }
        } else {
            // With no tree passed in, access counts only if a persisted permission exists for
            // exactly the expected status folder URI. A grant for any other folder is ignored
            // here.
            if (tree == null) {
                Uri granted = DocumentsContract.buildTreeDocumentUri(STORAGE_AUTHORITY, "primary:" + statusPath);
                for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
                    if (permission.getUri().equals(granted)) tree = granted;
                }
            }
            // The allow button shows only while no tree is known, so it hides again as soon as a
            // grant is loaded.
            allowAccess.setVisibility(tree == null ? View.VISIBLE : View.GONE);
            if (tree != null) {
                Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
                String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
                try (Cursor cursor = getContentResolver().query(children, columns, null, null, null)) {
                    while (cursor != null && cursor.moveToNext()) {
                        if (!cursor.getString(1).startsWith(".")) {
                            statuses.add(DocumentsContract.buildDocumentUriUsingTree(tree, cursor.getString(0)));
                        }
                    }
                }
            }
        }
        // The empty message shows only when nothing was found and the allow button is hidden, so
        // an ungranted folder shows the button instead. Below Android 11, allowAccess keeps the
        // visibility the layout gave it.
        findViewById(R.id.no_status).setVisibility(statuses.isEmpty() && allowAccess.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        ImageAdapter adapter = new ImageAdapter();
        adapter.context = this;
        adapter.uris = statuses;
        adapter.clickListener = this;
        statusList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Persisting the read grant lets a later launch find it in getPersistedUriPermissions
            // without asking again, but only when the picked folder is exactly the expected one.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            loadStatuses(data.getData());
        }
    }

    @Override
    public void onItemClick(int position) {
        Uri uri = statuses.get(position);
        // The uri is captured before the ad step, so the save copies this status even if the list
        // is reloaded in between.
        AdHandler.showAdAtInterval(this, () -> saveStatus(uri));
    }

    // Statuses belong to WhatsApp: there is nothing to delete here.
    @Override
    public void onItemDelete(int position) {
    }

    public void saveStatus(Uri uri) {
        String segment = uri.getLastPathSegment();
        // The name is whatever follows the last slash of the last path segment. For a document id
        // ending in .Statuses/abc.jpg this gives abc.jpg, and for a file URI it is the plain file
        // name. An existing file of that name is overwritten.
        File target = new File(Utils.downloadFolder, segment.substring(segment.lastIndexOf('/') + 1));
        Utils.downloadFolder.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            Toast.makeText(this, "Status saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through AdHandler's alternate counter, which is shared with every other caller
        // of showAdAlternate. Whether an ad shows first therefore depends on earlier calls
        // elsewhere, and finish runs at once when no ad is ready.
        AdHandler.showAdAlternate(this, this::finish);
    }
}
