/*
 * Shows every video from the model in Activity_FolderVideo's static videoList as a single-column
 * list, or shows an empty-state view when there are no videos. The model is read once, in
 * onCreateView, and passed with its path list to Adapter_VideoList.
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

public class Fragment_AllVideo extends Fragment {
    public FragmentActivity activity;
    public Model_VideoList model;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public ArrayList videos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allvideo, container, false);
        activity = getActivity();
        emptyView = v.findViewById(R.id.empty_view);
        recyclerView = v.findViewById(R.id.list);

        // A null model leaves videos as it was; if that is null, an empty list is created and the
        // empty view is shown instead of the list.
        model = Activity_FolderVideo.videoList;
        if (model != null)
            videos = model.videos;
        if (videos == null)
            videos = new ArrayList<>();

        // Exactly one of the two views is made visible, so the empty message and the list never
        // appear together.
        if (videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter mAdapter = new Adapter_VideoList(activity, model, videos);
            // A GridLayoutManager with a span count of 1 lays out one row per video, like a
            // vertical list.
            RecyclerView.LayoutManager mClipLayoutManager = new GridLayoutManager(activity, 1);
            recyclerView.setLayoutManager(mClipLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
        return v;
    }
}
