/*
 * Shows the files in Utils.downloadFolder in a RecyclerView inside a swipe-to-refresh layout
 * hosted by WhatsappActivity. loadFileList rebuilds the list from disk on every resume. It gives a
 * new FileListAdapter the files, the host activity and this fragment as the click listener. Delete
 * requests come back through onItemDelete, which passes the position to an ad-interval callback.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_wainter.FileListClickInterface;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppDowndlededFragment extends Fragment implements FileListClickInterface {
    public WhatsappActivity activity;
    /**
     * Raw list of File objects, replaced whole on each load; the adapter holds this same instance.
     */
    public ArrayList fileList;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any other host.
        this.activity = (WhatsappActivity) context;
    }

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("m");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_downdlede, container, false);
        this.refreshLayout = view.findViewById(R.id.main_swipe_refresh_layout);
        this.recyclerView = view.findViewById(R.id.mv_moviesList);
        this.refreshLayout.setOnRefreshListener(new DownloadedStatusRefreshListener(this));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.activity = (WhatsappActivity) getActivity();
        // Reloading here refreshes the list each time the screen returns to the foreground.
        loadFileList();
    }

    @Override
    public final void onItemDelete(int position) {
        AdHandler.showAdAtInterval(this.activity, new DownloadedStatusOpenAdCallback(this, position));
    }

    public final void loadFileList() {
        this.fileList = new ArrayList();
        // listFiles returns null when the folder is missing or unreadable. In that case the
        // previous adapter and its old list stay on screen, even though fileList was already
        // replaced.
        File[] listFile = Utils.downloadFolder.listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                this.fileList.add(file);
            }
            FileListAdapter mAdapter = new FileListAdapter();
            mAdapter.activity = this.activity;
            mAdapter.files = this.fileList;
            mAdapter.clickListener = this;
            this.recyclerView.setAdapter(mAdapter);
        }
    }
}
