/*
 * Shows Uri thumbnails, loaded with Glide, in card rows of a RecyclerView and reports a card tap
 * by position to the FileListClickInterf in clickListener. The caller must set context, uris and
 * clickListener before the RecyclerView binds rows, since getItemCount reads uris.size() directly.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    public Activity context;

    /**
     * Raw list whose elements are cast to Uri on bind.
     */
    public ArrayList uris;
    public FileListClickInterf clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView thumbnailCard;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ay_image_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        myViewHolder.thumbnailCard = inflate.findViewById(R.id.thumbnailCard);
        myViewHolder.thumbnail = inflate.findViewById(R.id.thumbnail);
        return myViewHolder;
    }

    @Override
    public final int getItemCount() {
        return this.uris.size();
    }

    @Override
    public final void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        Uri uri = (Uri) this.uris.get(position);
        Glide.with(this.context).load(uri).into(myViewHolder.thumbnail);
        // The whole card, not just the image, takes the tap; this adapter calls only onItemClick,
        // not onItemDelete.
        myViewHolder.thumbnailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageAdapter.this.clickListener.onItemClick(position);
            }
        });
    }
}
