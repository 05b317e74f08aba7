/*
 * Builds RecyclerView rows from the item_download layout, wrapping each inflated row in a holder
 * that stores nothing beyond the row view itself.
 */
package download.movie.media.app.hd.video.social.browser.AY_alladapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;

public class DownloadRecyclerViewAdapter extends
        RecyclerView.Adapter<DownloadRecyclerViewAdapter.MyRecyclerViewHolder> {

    public DownloadRecyclerViewAdapter() {

    }

    @NonNull
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false resolves the layout's own layout params
        // against the RecyclerView, while leaving the attaching to RecyclerView, which adds holder
        // views itself.
        View downloadItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        MyRecyclerViewHolder recyclerViewHolder = new MyRecyclerViewHolder(downloadItemView);

        TextView fileName = downloadItemView.findViewById(R.id.downloadFileName);
        TextView cardViewNoTextView = downloadItemView.findViewById(R.id.cardViewBlocksTextView);
        ImageButton stopDownloadButton = downloadItemView.findViewById(R.id.stopDownloadButton);
        LinearLayout linearLayout = downloadItemView.findViewById(R.id.linearLayout);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecyclerViewHolder holder, final int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * As an inner (non-static) class, each holder carries a reference to its enclosing adapter; it
     * keeps only the row view passed to super.
     */
    public class MyRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        public MyRecyclerViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }
}
