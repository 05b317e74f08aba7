/*
 * Lists the open browser tabs, each a TabWebView, as rows with a title and favicon; the row at
 * MainActivity.currentTabIndex gets a different background. Tapping a row sets currentTabIndex and
 * sends a tabChoosed broadcast with Key 1 and the position. The close button removes the tab from
 * the shared list, then sends Key 2 when no tabs remain or otherwise points currentTabIndex at the
 * last tab. The context used for broadcasts is taken from the parent in onCreateViewHolder, which
 * runs before any row is bound.
 */
package download.movie.media.app.hd.video.social.browser.AY_alladapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;

import java.util.ArrayList;

@SuppressLint({"WrongConstant"})
public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.MyViewHolder> {
    public Context context;
    // Held by reference, so removals here change the caller's tab list; elements are cast to
    // TabWebView.
    public ArrayList tabs;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public ImageView closeButton;
        public ImageView faviconView;
        public LinearLayout tabLayout;
        public TextView titleText;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    // Context stays null until the first onCreateViewHolder call.
    public TabsAdapter(ArrayList tabs) {
        this.tabs = tabs;
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final TabWebView vibwiev = (TabWebView) tabs.get(i);
        String title;
        // The highlight is decided at each bind by comparing the bind position with the static
        // current index.
        if (i == MainActivity.currentTabIndex) {
            myViewHolder.background.setBackgroundResource(R.drawable.bg2);
        } else {
            myViewHolder.background.setBackgroundResource(R.drawable.bg);
        }
        title = vibwiev.getTitle();
        // A null or empty title falls back to the New Tab label.
        if (title != null && !TextUtils.isEmpty(title)) {
            myViewHolder.titleText.setText(title);
        } else {
            myViewHolder.titleText.setText("New Tab");
        }
        Bitmap favicon = vibwiev.getFavicon();
        final ImageView imageView = myViewHolder.faviconView;
        // The star drawable is shown when there is no favicon or the title is about:blank.
        if (favicon == null || "about:blank".equals(title)) {
            imageView.setImageResource(R.drawable.star_green);
        } else {
            imageView.setImageBitmap(favicon);
        }

        myViewHolder.tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Position is read at click time since closing tabs shifts indexes after bind; a
                // holder with NO_POSITION is ignored.
                final int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent("tabChoosed");
                intent.putExtra("Key", 1);
                intent.putExtra("position", position);
                // Updated before the broadcast is sent, so the index already points at the chosen
                // tab.
                MainActivity.currentTabIndex = position;
                context.sendBroadcast(intent);
            }
        });
        myViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                MainActivity.currentTabIndex = position;
                tabs.remove(position);
                // Example: closing the only tab empties the list, so Key 2 is broadcast; closing
                // tab 1 of three leaves two and sets currentTabIndex to 1, the last one.
                if (tabs.size() == 0) {
                    Intent intent = new Intent("tabChoosed");
                    intent.putExtra("Key", 2);
                    context.sendBroadcast(intent);
                } else {
                    MainActivity.currentTabIndex = tabs.size() - 1;
                }
                notifyItemRemoved(position);
                // Rebinds rows from the removed index onward so their positions and highlight are
                // recomputed.
                notifyItemRangeChanged(position, tabs.size());
            }
        });
        // Detach the tab's view from its previous parent
        if (vibwiev.getParent() != null) {
            ((ViewGroup) vibwiev.getParent()).removeView(vibwiev);
        }
    }


    @NonNull
    @Override
    public final MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stored for the click listeners, which need a context to send broadcasts.
        context = viewGroup.getContext();
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_view, viewGroup, false));
        myViewHolder.titleText = myViewHolder.itemView.findViewById(R.id.title_text);
        myViewHolder.tabLayout = myViewHolder.itemView.findViewById(R.id.tab_layout);
        myViewHolder.closeButton = myViewHolder.itemView.findViewById(R.id.close_tab);
        myViewHolder.background = myViewHolder.itemView.findViewById(R.id.background);
        myViewHolder.faviconView = myViewHolder.itemView.findViewById(R.id.favIcon);
        return myViewHolder;
    }
}
