/*
 * Shows browsing history as one list that mixes day headers with visited pages, picking each row's
 * layout from the entry's title. Page rows read selection state kept in static fields of
 * HistoryActivity: outside selection mode a tap opens the URL in a new MainActivity tab, inside it
 * a tap toggles the entry in selectedItems and selectedCount. The delete icon removes the entry's
 * record from HistoryTable and from items. Each tap first goes through AdHandler.showAdAtInterval,
 * and the action runs in its onAdFinished callback. The activity field must be set before rows are
 * created, because it becomes every page row's long-click listener.
 */
package download.movie.media.app.hd.video.social.browser.AY_alladapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.HistoryActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.HistoryItem;
import download.movie.media.app.hd.video.social.browser.AY_historydata.HistoryDataBaseHelper;

import java.util.ArrayList;

@SuppressLint({"WrongConstant"})
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Host screen, used as the long-click listener for page rows, as the context for intents, ads
    // and the database helper, and for updateTitle calls.
    public HistoryActivity activity;
    // Headers and pages in display order; each element is cast to HistoryItem when read.
    public ArrayList items;

    // Row for a day header; headerText is looked up in onCreateViewHolder, not in this
    // constructor.
    public class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HistoryHeaderViewHolder(View view) {
            super(view);
        }
    }

    // Row for one visited page; its view fields stay null until onCreateViewHolder fills them
    // right after inflation.
    public class HistryViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView deleteIcon;
        public LinearLayout itemLayout;
        public TextView titleText;
        public TextView urlText;

        public HistryViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Entries titled "Date" are shown as day headers
        boolean isHeader = TextUtils.equals(((HistoryItem) this.items.get(i)).title, "Date");
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly; for example an entry titled Date gives history_header_layout, and any other
        // title gives item_history.
        int layoutId = R.layout.history_header_layout;
        if (!isHeader) {
            layoutId = R.layout.item_history;
        }
        return layoutId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final HistoryItem historyItem = (HistoryItem) this.items.get(i);
        if (viewHolder instanceof HistryViewHolder) {
            // Recycled holders keep their old state, so both branches set visibility and checked
            // state explicitly; in selection mode the checkbox replaces the delete icon and
            // mirrors membership in selectedItems.
            if (HistoryActivity.isSelectionMode) {
                ((HistryViewHolder) viewHolder).checkBox.setVisibility(View.VISIBLE);
                ((HistryViewHolder) viewHolder).deleteIcon.setVisibility(View.GONE);
                if (HistoryActivity.selectedItems.contains(historyItem)) {
                    ((HistryViewHolder) viewHolder).checkBox.setChecked(true);
                } else {
                    ((HistryViewHolder) viewHolder).checkBox.setChecked(false);
                }
            } else {
                ((HistryViewHolder) viewHolder).checkBox.setVisibility(View.GONE);
                ((HistryViewHolder) viewHolder).checkBox.setChecked(false);
                ((HistryViewHolder) viewHolder).deleteIcon.setVisibility(View.VISIBLE);
            }
            ((HistryViewHolder) viewHolder).titleText.setText(historyItem.title);
            ((HistryViewHolder) viewHolder).urlText.setText(historyItem.url);
            // Final copy so the anonymous listeners can reach this holder's checkbox and current
            // adapter position later.
            final RecyclerView.ViewHolder viewHolder2 = viewHolder;
            ((HistryViewHolder) viewHolder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                        @Override
                        public void onAdFinished() {

                            // The mode is read when the ad finishes, not when the row was bound.
                            if (!HistoryActivity.isSelectionMode) {
                                // Opens the page in MainActivity through the addNewTab and url
                                // extras, then closes the history screen.
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.putExtra("addNewTab", true);
                                intent.putExtra("url", historyItem.url);
                                activity.startActivity(intent);
                                activity.finish();
                                return;
                            }
                            // The checkbox state decides the toggle: unchecking decrements
                            // selectedCount and removes the entry, checking does the reverse, and
                            // updateTitle is called either way.
                            if (((HistryViewHolder) viewHolder2).checkBox.isChecked()) {
                                ((HistryViewHolder) viewHolder2).checkBox.setChecked(false);
                                HistoryActivity.selectedCount--;
                                HistoryActivity.selectedItems.remove(historyItem);
                            } else {
                                ((HistryViewHolder) viewHolder2).checkBox.setChecked(true);
                                HistoryActivity.selectedCount++;
                                HistoryActivity.selectedItems.add(historyItem);
                            }
                            activity.updateTitle();
                        }
                    });
                }
            });
            ((HistryViewHolder) viewHolder).deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            // Position is read at click time because earlier deletions shift rows;
                            // NO_POSITION means the holder is no longer bound to a row, so nothing
                            // is deleted.
                            int pos = viewHolder2.getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            SQLiteDatabase readableDatabase = new HistoryDataBaseHelper(activity).getReadableDatabase();
                            // Deletes by the entry's database id, then drops the entry at the same
                            // index from items so the list and the table stay in step.
                            readableDatabase.delete("HistoryTable", "_id = ?", new String[]{String.valueOf(((HistoryItem) items.get(pos)).id)});
                            readableDatabase.close();
                            items.remove(pos);
                            notifyItemRemoved(pos);
                            // Rebinds the rows after the removed one so their bound positions are
                            // refreshed.
                            notifyItemRangeChanged(pos, items.size());
                        }
                    });

                }
            });
        } else if (viewHolder instanceof HistoryHeaderViewHolder) {
            ((HistoryHeaderViewHolder) viewHolder).headerText.setText(historyItem.visitTime);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is the layout id returned by getItemViewType, so it is compared with
        // resource ids.
        if (i == R.layout.item_history) {
            HistryViewHolder histryViewHolder = new HistryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false));
            histryViewHolder.itemLayout = histryViewHolder.itemView.findViewById(R.id.item_layout);
            histryViewHolder.titleText = histryViewHolder.itemView.findViewById(R.id.title_text);
            histryViewHolder.urlText = histryViewHolder.itemView.findViewById(R.id.url_text);
            histryViewHolder.deleteIcon = histryViewHolder.itemView.findViewById(R.id.delete_icon);
            histryViewHolder.checkBox = histryViewHolder.itemView.findViewById(R.id.checkbox);
            // Long presses go to the activity, which implements View.OnLongClickListener.
            histryViewHolder.itemLayout.setOnLongClickListener(activity);
            return histryViewHolder;
        } else if (i != R.layout.history_header_layout) {
            return null;
        } else {
            HistoryHeaderViewHolder historyHeaderViewHolder = new HistoryHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_header_layout, viewGroup, false));
            historyHeaderViewHolder.headerText = historyHeaderViewHolder.itemView.findViewById(R.id.header_text);
            LinearLayout linearLayout = historyHeaderViewHolder.itemView.findViewById(R.id.main_layout);
            return historyHeaderViewHolder;
        }
    }
}
