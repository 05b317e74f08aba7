/*
 * Shows completed downloads as list rows with a thumbnail, a duration, a size and a file name
 * whose search matches are coloured green. The rows feed a selection mode, driven by the static
 * selectionMode, selectedItems and selectedCount fields on FragmentCompleted, which this adapter
 * reads while binding and changes on checkbox taps. A popup menu on each row deletes, renames or
 * shares the file. Deleting and playing first go through AdHandler.showAdAtInterval and act only
 * in its onAdFinished callback. The host fragment owns the empty view, the action mode, the
 * long-click handling and reloading after a rename.
 */
package download.movie.media.app.hd.video.social.browser.AY_alladapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.AY_DowloadVideoPlayerActivity;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentCompleted;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.DownloadsDataCompleted;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@SuppressLint({"WrongConstant"})
public class DownloadsCompletedAdapter extends RecyclerView.Adapter<DownloadsCompletedAdapter.MyViewHolder> {
    // Starts as null and is set in onCreateViewHolder, so every use of it in binding and in click
    // handlers depends on a holder having been created first.
    public Activity activity;
    // Raw list whose elements are cast to DownloadsDataCompleted in onBindViewHolder; deletions
    // remove from this same list object.
    public ArrayList items;
    public final FragmentCompleted fragment;
    // Kept in lower case by filter; an empty value turns highlighting off.
    public String searchText = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView sizeView;
        public LinearLayout playLayout;
        public TextView titleView;
        public ImageView menuButton, thumbnail;
        public TextView durationView;

        public MyViewHolder(View view) {
            super(view);
        }
    }


    // requireActivity throws unless the fragment is attached, so the adapter must be built while
    // its fragment has an activity.
    public DownloadsCompletedAdapter(ArrayList arrayList, FragmentCompleted fragmentCompleted) {
        this.items = arrayList;
        fragment = fragmentCompleted;
        this.fragment.requireActivity().runOnUiThread(new Runnable() {
            public final void run() {
            }
        });
    }

    // Only swaps the data and the query; redrawing the list is left to the caller. Lower-casing
    // the query here lets binding compare it against a lower-cased file name.
    public final void filter(ArrayList arrayList, String text) {
        this.items = arrayList;
        this.searchText = text.toLowerCase();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        final DownloadsDataCompleted downloadsDataCompleted = (DownloadsDataCompleted) this.items.get(i);
        // The checkbox state is restored from the shared selection on every bind, because recycled
        // holders would otherwise keep the tick of an earlier row.
        if (FragmentCompleted.selectionMode) {
            myViewHolder.checkBox.setVisibility(View.VISIBLE);
            myViewHolder.menuButton.setVisibility(View.GONE);
            if (FragmentCompleted.selectedItems.contains(downloadsDataCompleted)) {
                myViewHolder.checkBox.setChecked(true);
            } else {
                myViewHolder.checkBox.setChecked(false);
            }
        } else {
            myViewHolder.checkBox.setVisibility(View.GONE);
            myViewHolder.checkBox.setChecked(false);
            myViewHolder.menuButton.setVisibility(View.VISIBLE);
        }
        if (this.searchText.length() > 0) {
            String charSequence = downloadsDataCompleted.fileName;
            String query = this.searchText;
            CharSequence spannableString = charSequence;
            // Colour every match of the search text in the file name, compared without accents and in lower case
            if (!(query == null || query.equalsIgnoreCase(""))) {
                // Accents are stripped for matching only. For "Café Song.mp4" and query "cafe",
                // the match is at 0, so original characters 0 to 4 ("Café") turn green while the
                // displayed text keeps its accent.
                charSequence = Normalizer.normalize(charSequence, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
                int indexOf = charSequence.indexOf(query);
                if (indexOf >= 0) {
                    SpannableString highlighted = new SpannableString(spannableString);
                    while (indexOf >= 0) {
                        // Both ends are clamped to the original text's length because the
                        // normalised copy can differ in length from the text being coloured.
                        int min = Math.min(indexOf, highlighted.length());
                        indexOf = Math.min(query.length() + indexOf, highlighted.length());
                        highlighted.setSpan(new ForegroundColorSpan(Color.GREEN), min, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The next search starts at the end of the previous match, so matches
                        // never overlap; with "aaa" and query "aa" only the first two characters
                        // are coloured.
                        indexOf = charSequence.indexOf(query, indexOf);
                    }
                    spannableString = highlighted;
                }
            }
            myViewHolder.titleView.setText(spannableString);
        } else {
            myViewHolder.titleView.setText(downloadsDataCompleted.fileName);
        }
        // Shown as mm:ss
        myViewHolder.durationView.setText(String.format("%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(downloadsDataCompleted.durationMs)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(downloadsDataCompleted.durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(downloadsDataCompleted.durationMs)))));
        Glide.with(this.activity).load(downloadsDataCompleted.file.getPath()).transform(new CenterCrop()).placeholder(R.color.thumbnail_placeholder).into(myViewHolder.thumbnail);
        // Bytes are divided by 1048576 (1024 × 1024) to get megabytes; 5242880 bytes shows as
        // "5.00MB".
        myViewHolder.sizeView.setText(new DecimalFormat("0.00").format(downloadsDataCompleted.totalSize / 1048576.0d) + "MB");
        myViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(DownloadsCompletedAdapter.this.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_downloads_completed, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        // Every menu branch returns false after starting its own dialog or
                        // chooser.
                        if (itemId == R.id.action_delete) {
                            new AlertDialog.Builder(DownloadsCompletedAdapter.this.activity).setTitle("Delete").setMessage("Delete the file Permanantly??").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                                        @Override
                                        public void onAdFinished() {
                                            // Runs only once AdHandler reports the ad finished.
                                            // The row is removed from the list even when delete()
                                            // returns false.
                                            downloadsDataCompleted.file.delete();
                                            items.remove(downloadsDataCompleted);
                                            notifyDataSetChanged();
                                            // The isShown check keeps an already visible empty
                                            // view from being set again.
                                            if (items.isEmpty() && !fragment.emptyView.isShown()) {
                                                fragment.emptyView.setVisibility(View.VISIBLE);
                                            }
                                            Toast.makeText(activity, "Deleted Permanantly", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                            return false;
                        }
                        if (itemId == R.id.action_rename) {
                            final EditText editText = new EditText(DownloadsCompletedAdapter.this.activity);
                            String fileName = downloadsDataCompleted.fileName;
                            editText.setMaxLines(1);
                            editText.setSingleLine();
                            editText.setHorizontallyScrolling(true);
                            // Only the text before the last dot goes into the box, so the
                            // extension is kept out of the edit and added back on save.
                            editText.setText(fileName.subSequence(0, fileName.lastIndexOf(".")));
                            // Posted so that focus, select-all and the soft keyboard happen after
                            // the EditText is attached inside the dialog.
                            editText.post(new Runnable() {
                                public final void run() {
                                    editText.requestFocusFromTouch();
                                    editText.selectAll();
                                    ((InputMethodManager) DownloadsCompletedAdapter.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
                                }
                            });
                            new AlertDialog.Builder(DownloadsCompletedAdapter.this.activity).setTitle("Rename").setMessage("Write down the new name").setView(editText).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    String newName = editText.getText().toString().trim();
                                    String message = "Empty name cannot be Applied";
                                    Activity toastActivity;
                                    // trim() runs first, so a name made only of spaces is rejected
                                    // with the empty-name toast.
                                    if (newName == null || TextUtils.isEmpty(newName)) {
                                        toastActivity = DownloadsCompletedAdapter.this.activity;
                                    } else {
                                        // Dots become dashes so that the original extension stays
                                        // the only one: "my.clip" with an ".mp4" file becomes
                                        // "my-clip.mp4".
                                        newName = newName.replace(".", "-");
                                        File file = downloadsDataCompleted.file;
                                        String parent = file.getParent();
                                        boolean renamed = file.renameTo(new File(parent, "/" + newName + file.getName().substring(file.getName().lastIndexOf("."))));
                                        // The whole list is reloaded through the fragment whether
                                        // or not renameTo succeeded, and a toast reports the
                                        // result.
                                        fragment.loadFiles();
                                        toastActivity = DownloadsCompletedAdapter.this.activity;
                                        message = renamed ? "renaming successful" : "renaming failed";
                                    }
                                    Toast.makeText(toastActivity, message, Toast.LENGTH_SHORT).show();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                            return false;
                        } else {
                            if (itemId == R.id.action_share) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The read grant lets the receiving app open the content URI,
                                // since a FileProvider URI is used instead of a file path.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    // The authority comes from a string resource and must match
                                    // the FileProvider declared in the manifest. getUriForFile
                                    // throws for files outside the provider's configured paths,
                                    // which the catch below logs.
                                    Uri uri = FileProvider.getUriForFile(fragment.requireActivity(), fragment.requireActivity().getString(R.string.file_provider_authority), downloadsDataCompleted.file);
                                    intent.setDataAndType(uri, "video/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // The chooser opens only when some app can handle the send
                                    // intent; otherwise nothing happens.
                                    if (intent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                                        fragment.requireActivity().startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }

                });
            }
        });
        // A click listener, not a checked-change listener, is used so that the setChecked calls
        // during binding do not change the count. Count and list are updated together, and the
        // action mode title shows the new count.
        myViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (myViewHolder.checkBox.isChecked()) {
                    FragmentCompleted.selectedCount++;
                    FragmentCompleted.selectedItems.add(downloadsDataCompleted);
                } else {
                    FragmentCompleted.selectedCount--;
                    FragmentCompleted.selectedItems.remove(downloadsDataCompleted);
                }
                // Uses fragment.actionMode directly, which relies on it being set up whenever the
                // checkbox is visible, that is, in selection mode.
                fragment.actionMode.setTitle(FragmentCompleted.selectedCount + " Selected");
            }
        });
        myViewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Playback opens only after the ad callback, passing the file's absolute path
                // under "VIDEO_FILE_PATH" to the player activity.
                AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(DownloadsCompletedAdapter.this.activity, AY_DowloadVideoPlayerActivity.class);
                        intent.putExtra("VIDEO_FILE_PATH", downloadsDataCompleted.file.getAbsolutePath());
                        DownloadsCompletedAdapter.this.activity.startActivity(intent);
                    }
                });


            }
        });
    }

    @Override
    public final MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context is cast to Activity; Glide, the popup menu, dialogs and the player
        // intent all use this reference.
        this.activity = (Activity) viewGroup.getContext();
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_downloads_completed, viewGroup, false));
        myViewHolder.titleView = (TextView) myViewHolder.itemView.findViewById(R.id.item_title);
        myViewHolder.sizeView = (TextView) myViewHolder.itemView.findViewById(R.id.item_size);
        myViewHolder.thumbnail = (ImageView) myViewHolder.itemView.findViewById(R.id.item_thumbnail);
        myViewHolder.durationView = (TextView) myViewHolder.itemView.findViewById(R.id.item_duration);
        myViewHolder.menuButton = (ImageView) myViewHolder.itemView.findViewById(R.id.item_menu);
        myViewHolder.playLayout = (LinearLayout) myViewHolder.itemView.findViewById(R.id.item_play_layout);
        myViewHolder.checkBox = (CheckBox) myViewHolder.itemView.findViewById(R.id.item_checkbox);
        // Long presses on the play area are handled by the fragment itself, which implements
        // View.OnLongClickListener.
        myViewHolder.playLayout.setOnLongClickListener(fragment);
        return myViewHolder;
    }
}
