/*
 * Binds a list of video file paths to rows that show each video's title, its formatted duration,
 * the text after the last dot in the title, and a thumbnail loaded by Glide. Each path is the key
 * into the model's titles and durations maps. The caller shares the path list and the model with
 * the adapter; neither is copied. Tapping a row first runs an AdHandler ad step. When that step
 * finishes, the whole list is copied into VideoPlayerMainActivity's static playlist and the player
 * starts at the tapped position.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;

public class Adapter_VideoList extends RecyclerView.Adapter<Adapter_VideoList.MyViewHolder> {
    /**
     * Raw list whose elements onBindViewHolder casts to String, so every element must be a path
     * string or binding throws ClassCastException.
     */
    public final ArrayList videos;
    public final Model_VideoList model;
    public final Activity activity;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the holder's views
        // are looked up once here and reused on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.titleView = view.findViewById(R.id.videoTitle);
        holder.durationView = view.findViewById(R.id.videoSize);
        holder.thumbnail = view.findViewById(R.id.thumbnail);
        holder.itemLayout = view.findViewById(R.id.listItemLayout);
        holder.extensionView = view.findViewById(R.id.extensionText);
        return holder;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String path = (String) videos.get(position);
        String name = model.titles.get(path);
        holder.titleView.setText(name);
        try {
            // A path with no duration entry gives null, and unboxing it to long throws; the catch
            // below then leaves the row's duration text unchanged.
            Integer duration = model.durations.get(path);
            String formattedDuration = formatDuration((long)duration);
            holder.durationView.setText(formattedDuration);
        } catch (Exception ignored) {}
        try {
            // Shows the extension from the title, e.g. "clip.mp4" gives "mp4"; a title with no dot
            // gives -1 + 1 = 0 and shows the whole title, and a null title throws and is ignored.
            holder.extensionView.setText(name.substring(name.lastIndexOf(".") + 1));
        } catch (Exception ignored) {}
        // Glide loads a frame from the local path asynchronously and shows default_video until it
        // arrives.
        Glide.with(activity).load((path))
                .placeholder(R.drawable.default_video)
                .centerCrop().into(holder.thumbnail);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player opens with the whole list once the ad step has finished.
                AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                    @Override
                    public void onAdFinished(){
                        // A new list is built on each tap, so the player gets its own list object
                        // in the adapter's current order.
                        VideoPlayerMainActivity.playlist = new ArrayList<>();
                        VideoPlayerMainActivity.playlist.addAll(videos);
                        Intent intent = new Intent(activity, VideoPlayerMainActivity.class);
                        // position is the adapter position captured when this row was bound, and
                        // it indexes the playlist copied just above.
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long milliseconds) {
        try {
            int hours = (int) (milliseconds / (1000 * 60 * 60));
            // The cast applies to the remainder before the division, which is safe because the
            // remainder is below 3,600,000 and fits in an int.
            int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000);

            String time = "";
            if (hours > 0) {
                time = hours + (minutes < 10 ? ":0" : ":");
            }

            if(seconds < 10){
                time = time + minutes + ":0" + seconds;
            }else{
                time = time + minutes + ":" + seconds;
            }
            return time;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the activity, model and list by reference; rows show whatever the list and maps hold
     * when they are bound.
     */
    public Adapter_VideoList(Activity activity,Model_VideoList model, ArrayList videos) {
        this.activity = activity;
        this.videos = videos;
        this.model = model;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The constructor sets none of these fields; onCreateViewHolder fills them right after
     * constructing the holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView durationView;
        public TextView extensionView;
        public ImageView thumbnail;
        public LinearLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
