/*
 * Binds one row per folder path and shows only the last path segment. When a row is tapped and the
 * ad callback finishes, it copies that folder's video paths into Activity_Video_List.videos and
 * starts that activity with the folder name as an extra. Instances come from the static Init
 * factory. Init also stores the model in a static field that Activity_Video_List reads later.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class Adapter_FolderList extends RecyclerView.Adapter<Adapter_FolderList.MyViewHolder> {

    /**
     * Static, so each Init call replaces the model for every adapter instance.
     */
    public static Model_VideoList videoList;
    public ArrayList folderPaths;
    public HashMap folderMap;
    public Activity activity;

    /**
     * folderPaths fixes the row order and count. Each entry must be a key of folderMap, or the tap
     * handler's addAll receives null.
     */
    public static Adapter_FolderList Init(Activity activity, Model_VideoList model, HashMap folderMap, ArrayList folderPaths) {
        Adapter_FolderList adapter = new Adapter_FolderList();
        adapter.activity = activity;
        adapter.folderMap = folderMap;
        adapter.folderPaths = folderPaths;
        videoList = model;
        return adapter;
    }

    @Override
    public final void onBindViewHolder(MyViewHolder myViewHolder, int index) {
        String folPath = (String) folderPaths.get(index);
        // Takes the text after the last slash, so "/sdcard/Movies" shows "Movies" and the "" key
        // from groupByFolder shows an empty name.
        String folderName = folPath.substring(folPath.lastIndexOf("/") + 1);
        myViewHolder.AY_folder_txt.setText(folderName);

        // The listener is set again on each bind, so a recycled holder responds only for the index
        // it currently shows.
        myViewHolder.AY_lay.setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                String folderPath = (String) folderPaths.get(index);
                String name = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                // A new list is assigned, so Activity_Video_List holds its own list of the paths
                // rather than the map's list.
                Activity_Video_List.videos = new ArrayList();
                Activity_Video_List.videos.addAll((Collection) folderMap.get(folderPath));
                Intent intent = new Intent(activity, Activity_Video_List.class);
                intent.putExtra("fol_name", name);
                activity.startActivity(intent);
            }
        }));
    }

    @Override
    public final int getItemCount() {
        return folderPaths.size();
    }

    @Override
    public final MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folderlist, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.AY_folder_txt = (TextView) view.findViewById(R.id.store_icon_txt);
        myViewHolder.AY_lay = (LinearLayout) view.findViewById(R.id.store_icon_img);

        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView AY_folder_txt;
        public LinearLayout AY_lay;

        public MyViewHolder(View v) {
            super(v);
        }
    }
}
