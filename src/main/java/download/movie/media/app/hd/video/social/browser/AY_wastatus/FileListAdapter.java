/*
 * Binds a list of File objects into RecyclerView rows, each showing a Glide thumbnail loaded from
 * the file path, a play icon and a delete area. Rows for names ending in .mp4 show the play icon,
 * and tapping it goes through AdHandler.showAdAtInterval before starting VideoPlayerActivity with
 * the path under the PathVideo extra. Delete taps are not handled here but are passed by position
 * to the FileListClickInterface in clickListener, so the owner must set clickListener, activity
 * and files before rows are bound.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_wainter.FileListClickInterface;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    /**
     * Raw list whose elements are cast to File on bind; null is allowed and counts as zero rows.
     */
    public ArrayList files;
    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for later
     * rows.
     */
    public LayoutInflater inflater;
    public FileListClickInterface clickListener;
    public Activity activity;

    @Override
    public final int getItemCount() {
        if (this.files == null) {
            return 0;
        }
        return this.files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public RelativeLayout deleteButton;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final File file = (File) this.files.get(position);
        try{
	        // The suffix check is case-sensitive: clip.mp4 shows the icon, while clip.MP4 or
	        // photo.jpg hide it.
	        if (file.getName().endsWith(".mp4")) {
	            viewHolder.playIcon.setVisibility(View.VISIBLE);
	        } else {
	            viewHolder.playIcon.setVisibility(View.GONE);
	        }
	        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public final void onClick(View view) {
	                AdHandler.showAdAtInterval(FileListAdapter.this.activity, new AdHandler.AdCallback() {
                @Override
                public final void onAdFinished() {
	                        // This runs only inside onAdFinished, so the player opens only once
	                        // AdHandler calls back.
	                        Intent intent = new Intent(FileListAdapter.this.activity, VideoPlayerActivity.class);
	                        intent.putExtra("PathVideo", file.getPath());
	                        FileListAdapter.this.activity.startActivity(intent);
	                    }});



	            }
	        });
	        Glide.with(this.activity).load(file.getPath()).into(viewHolder.thumbnail);
        }catch (Exception e){

        }
        // Set outside the try, so the delete action is still wired if the icon or thumbnail setup
        // throws.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FileListAdapter.this.clickListener.onItemDelete(position);
            }
        });
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        View inflate = this.inflater.inflate(R.layout.ay_file_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.playIcon = (ImageView) inflate.findViewById(R.id.play_icon);
        viewHolder.thumbnail = (ImageView) inflate.findViewById(R.id.file_thumbnail);
        viewHolder.deleteButton = (RelativeLayout) inflate.findViewById(R.id.delete_layout);
        return viewHolder;
    }
}
