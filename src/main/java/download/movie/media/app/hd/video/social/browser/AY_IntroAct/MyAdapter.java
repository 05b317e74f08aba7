/*
 * Shows a single-choice list of icon-and-title rows, highlighting the row whose position equals
 * selectedPosition. Each holder registers itself as its row's click listener. A click moves
 * selectedPosition to the tapped row and asks RecyclerView to rebind both the old and the new row.
 * onBindViewHolder then paints the selected row blue with white text and every other row white
 * with black text. The list must hold MyItem objects, because binding casts each entry.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    public Context context;
    /**
     * Raw list; each entry is cast to MyItem when bound, so an entry of any other type throws
     * ClassCastException.
     */
    public List items;
    /**
     * Starts at 0, so the first row is drawn as selected before any click; only
     * MyViewHolder.onClick changes it.
     */
    public int selectedPosition;

    public MyAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(download.movie.media.app.hd.video.social.browser.R.layout.item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MyViewHolder holder, int position) {
        MyItem item = (MyItem) items.get(position);
        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.title);

        // Both branches set the text colour and the background, so a recycled holder never keeps
        // the previous row's highlight.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(Color.WHITE);
            holder.containerView.setBackground(context.getResources().getDrawable(download
                    .movie.media.app.hd.video.social.browser.R.drawable.rounded_background_blue_new));
        } else {
            holder.titleView.setTextColor(Color.BLACK);
            holder.containerView.setBackground(context.getResources().getDrawable(download
                    .movie.media.app.hd.video.social.browser.R.drawable.rounded_background_white_new));
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Non-static so that onClick can read and write the adapter's selectedPosition and call its
     * notifyItemChanged.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;
        public final TextView titleView;
        public final LinearLayout containerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(download.movie.media.app.hd.video.social.browser.R.id.item_icon);
            titleView = itemView.findViewById(download.movie.media.app.hd.video.social.browser.R.id.item_title);
            containerView = itemView.findViewById(download.movie.media.app.hd.video.social.browser.R.id.item_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The old position is saved before it is overwritten so both rows can be refreshed;
            // moving from 2 to 5 rebinds row 2 in white and row 5 in blue.
            int previousSelectedPosition = selectedPosition;
            int newSelectedPosition = getAdapterPosition();
            selectedPosition = newSelectedPosition;
            notifyItemChanged(previousSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }
}
