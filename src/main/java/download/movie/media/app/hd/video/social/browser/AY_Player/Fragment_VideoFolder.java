/*
 * Lists the folders keyed in the shared model's folderMap, one per row, through
 * Adapter_FolderList, or shows an empty-state view when the map has no keys. The model comes from
 * Activity_FolderVideo's static videoList and is read once, when the view is created.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_VideoFolder extends Fragment {
    public Model_VideoList model;
    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_folder, container, false);

        activity = getActivity();
        emptyView = v.findViewById(R.id.empty_view);
        recyclerView = v.findViewById(R.id.recycler_folders);

        // Expects Activity_FolderVideo.videoList to be set, because its folderMap is read below
        // without a null check.
        model = Activity_FolderVideo.videoList;
        ArrayList folderPaths = new ArrayList();

        HashMap folderMap = model.folderMap;
        // The keys come in HashMap iteration order, which is unspecified, so the folders are shown
        // unsorted.
        folderPaths.addAll(folderMap.keySet());

        if (folderPaths.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter receives both the map and the key list, so row positions index
            // folderPaths and each key looks up its entry in folderMap.
            Adapter_FolderList foldersAdapter = Adapter_FolderList.Init(activity, model, folderMap, folderPaths);
            RecyclerView.LayoutManager mClipLayoutManager = new GridLayoutManager(activity, 1);
            recyclerView.setLayoutManager(mClipLayoutManager);
            recyclerView.setAdapter(foldersAdapter);
        }

        return v;
    }
}
