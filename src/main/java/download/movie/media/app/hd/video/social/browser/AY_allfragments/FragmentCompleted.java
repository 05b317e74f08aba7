/*
 * Lists the video files found under a subfolder, named by R.string.playlist, of the public
 * Downloads directory, and lets the user filter them by name and delete a selection. loadFiles
 * rebuilds the files list by reading each file's duration with MediaMetadataRetriever and skips
 * files it cannot read. The adapter shows that list, and the search listener builds filteredFiles
 * and passes it to the adapter. Selection runs inside an ActionMode that is started from the menu
 * or by a long click. The static selectedItems, selectedCount and selectionMode hold the selection
 * and are reset when the mode ends. Storage permission is checked per Android version and
 * requested with code 1001, and a granted result triggers a reload.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY_alladapters.DownloadsCompletedAdapter;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.DownloadsDataCompleted;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({"RestrictedApi","WrongConstant"})
public class FragmentCompleted extends Fragment implements ActionMode.Callback, View.OnLongClickListener{
    // The list is static, so it is shared by every instance of this fragment. The delete and
    // select-all actions read it, and onDestroyActionMode clears it.
    public static final ArrayList<DownloadsDataCompleted> selectedItems = new ArrayList<DownloadsDataCompleted>();
    // This count appears in the action mode title as "N Selected", and the select-all action keeps
    // it equal to selectedItems.size().
    public static int selectedCount=0;
    public SearchView searchView;
    // files holds every loaded entry. filteredFiles stays null until the search text first changes
    // and after that holds the latest matches.
    public ArrayList<DownloadsDataCompleted> files,filteredFiles;
    public DownloadsCompletedAdapter adapter;
    // Set to true whenever an action mode is started here and to false when the mode ends.
    // onDestroy uses it to finish a mode that is still open.
    public static boolean selectionMode = false;
    public RelativeLayout emptyView;
    public FragmentActivity activity;
    public ActionMode actionMode;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_completed, container, false);
        setHasOptionsMenu(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();

        LinearLayout bannerLayout = v.findViewById(R.id.banner_container);
        NativeAdBannerManager.showBannerAd(requireActivity(), bannerLayout);


        // The adapter is given files, which loadFiles later clears and refills in place before
        // calling notifyDataSetChanged.
        files=new ArrayList<>();
        adapter=new DownloadsCompletedAdapter(files,this);

        emptyView=v.findViewById(R.id.empty_view);
        activity=requireActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerView filesRecyclerView = v.findViewById(R.id.recyclerView);
        filesRecyclerView.setLayoutManager(layoutManager);
        filesRecyclerView.setAdapter(adapter);

        // loadFiles runs here whatever the permission state, and the checks below may run it a
        // second time or ask for permission instead.
        loadFiles();

        // Android 13 and later check READ_MEDIA_VIDEO alone. Older versions need both read and
        // write storage permission before loading again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED) {
                loadFiles();
            } else {

                showPermissionRationaleOrRequest();

            }

        }else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadFiles();
                // loadFiles has already set the empty view's visibility, so this line repeats that
                // state when no files were found.
                if (files.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }else{
                showPermissionRationaleOrRequest();
            }
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
           inflater.inflate(R.menu.fragmentcompleted_menu,menu);
           MenuItem searchItem = menu.findItem(R.id.menu_search);
           searchView = (SearchView) searchItem.getActionView();
           searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
               @Override
               public boolean onQueryTextSubmit(String newText) {
                    if(!searchView.isIconified()){
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();

                    if(newText.isEmpty()){
                        menu.findItem(R.id.menu_select).setEnabled(false);
                    }else {

                        menu.findItem(R.id.menu_select).setEnabled(true);
                    }
                   return false;
               }

               @Override
               public boolean onQueryTextChange(String newText) {

                   // The match is a case-insensitive substring test on fileName, so the query
                   // "Clip" matches "my_clip.mp4". An empty query matches every file, and a new
                   // filteredFiles list is built on each change.
                   String query = newText.toLowerCase();
                   filteredFiles = new ArrayList<>();
                   for (DownloadsDataCompleted data : files) {
                       if (data.fileName.toLowerCase().contains(query)) {
                           filteredFiles.add(data);
                       }
                   }
                   // The adapter receives both the matching entries and the raw query text.
                   adapter.filter(filteredFiles,newText);
                   adapter.notifyDataSetChanged();
                   return false;
               }
           });

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Selection starts only when files is non-empty; otherwise a toast is shown. The title
        // starts at "0 Selected" and the adapter is refreshed.
        if (item.getItemId() == R.id.menu_select) {
            if(!files.isEmpty()){
                actionMode = requireActivity().startActionMode(this);
                actionMode.setTitle("0 Selected");

                adapter.notifyDataSetChanged();
                selectionMode=true;

            }else {
                Toast.makeText(activity, "No files to delete", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Finishing a mode that is still open runs onDestroyActionMode, which clears the static
        // selection before the fragment goes away.
        if(selectionMode){
            actionMode.finish();
        }
        super.onDestroy();
    }
    @Override
    public boolean onLongClick(View v) {
        // A long click does the same as the select menu item but skips the empty-list check. It
        // returns true, which consumes the click.
        actionMode = requireActivity().startActionMode(this);
        actionMode.setTitle("0 Selected");
        adapter.notifyDataSetChanged();
        selectionMode = true;
        return true;

    }



    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.fragmentcompleted_select, menu);

        // Returning true lets the action mode start with the fragmentcompleted_select menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Delete with nothing selected only shows a toast. Otherwise the files are removed only
        // after the user confirms in the dialog.
        if(item.getItemId()==R.id.menu_delete){
          if(selectedItems.isEmpty()){
              Toast.makeText(activity, "Please Select items first to delete", Toast.LENGTH_SHORT).show();
          }else {
              AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
              builder.setTitle("Delete?")
                      .setMessage("Delete File(s) permanatly??")
                      .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // Each selected entry has its file deleted on disk and is removed
                              // from files and, when a filter has produced matches, from
                              // filteredFiles.
                              for (DownloadsDataCompleted downloadsData : selectedItems) {
                                  File file = downloadsData.file;
                                  file.delete();
                                  files.remove(downloadsData);
                                  if (filteredFiles != null && !filteredFiles.isEmpty()) {
                                      filteredFiles.remove(downloadsData);
                                  }
                              }
                              adapter.notifyDataSetChanged();
                              Toast.makeText(activity, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                              // Finishing the mode runs onDestroyActionMode, which clears the
                              // selection and shows the empty view if no files remain.
                              mode.finish();
                          }
                      })
                      .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss(); // Dismiss the dialog
                          }
                      })
                      .create();

              builder.create().show();
          }
        }else if(item.getItemId()==R.id.menu_selectAll){
            // Select-all toggles the selection: when the selection is as large as files it is
            // cleared, and otherwise it is replaced by every file. So 3 of 5 selected becomes 5,
            // and 5 of 5 becomes 0.
            if(selectedItems.size()==files.size()){
                selectedItems.clear();
                selectedCount=selectedItems.size();
                if (actionMode != null) {
                    actionMode.setTitle(selectedCount + " Selected");
                }

            }else {
                selectedItems.clear();

                selectedItems.addAll(files);
                selectedCount=selectedItems.size();
                if (actionMode != null) {
                    actionMode.setTitle(selectedCount + " Selected");
                }
            }
            adapter.notifyDataSetChanged();

        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets all selection state, including the static fields, however the mode ended: by a
        // delete, by the back button or by the system.
        actionMode = null;
        selectionMode = false;
        selectedItems.clear();
        selectedCount=0;
        adapter.notifyDataSetChanged();
        if(files.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }
    }




    // files is cleared first, so repeated calls do not duplicate entries. A missing folder or a
    // null listing leaves files empty and shows the empty view.
    public void loadFiles() {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String subdirectoryName = requireContext().getString(R.string.playlist);
        File downloadsSubdir = new File(downloadsDir, subdirectoryName);

        files.clear();

        if (downloadsSubdir.exists()) {
            File[] directoryFiles = downloadsSubdir.listFiles();

            if (directoryFiles != null) {
                for (File file : directoryFiles) {
                    // Only files whose metadata can be read become entries, and each one that
                    // returns null is skipped.
                    DownloadsDataCompleted data=getFileDetailsMP4(requireActivity(),file);
                    if(data!=null){
                        files.add(data);
                    }

                }
            }
        }
        if (files==null || files.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
    private DownloadsDataCompleted getFileDetailsMP4(Context context, File file) {
        // Builds an entry from the file's name, its size in bytes and its duration, which
        // METADATA_KEY_DURATION gives in milliseconds. Any exception, such as parseLong failing on
        // a missing duration, yields null. The finally block always releases the retriever and
        // ignores failures from the release.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));

            String fileName = file.getName();
            long sizeInBytes = file.length();
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // Create and return the DownloadsDataCompleted object
            return new DownloadsDataCompleted(file, fileName, sizeInBytes, duration);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    // Both branches use request code 1001, which onRequestPermissionsResult matches. Android 13
    // and later ask for video and image media; older versions ask for read and write storage.
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[] {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}, 1001);
        } else {
            requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1001) {
            // Only the first result is checked, so on Android 13 and later granting video access
            // alone is enough to reload.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles();
            } else {
                Toast.makeText(requireContext(), "Permission denied - downloads cannot be loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }



    // Shows an explaining dialog when the system says a rationale is due for the read permission,
    // and otherwise requests the permission directly. The dialog's OK listener is given this
    // fragment.
    public void showPermissionRationaleOrRequest() {
        boolean shouldShowRationale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), android.Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (shouldShowRationale) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle("Storage Permission Required")
                    .setMessage("To load data from storage, please allow the permission")
                    .setPositiveButton("OK", new CompletedDialogListener(this))
                    .setNegativeButton("Cancel", new DismissDialogListener())
                    .show();
        } else {
            requestStoragePermission();
        }
    }



}
