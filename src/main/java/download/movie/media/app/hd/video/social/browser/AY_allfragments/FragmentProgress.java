/*
 * Shows the downloads of Downloader_service in a ListView through a static
 * DownloaderServiceAdpter, and keeps an empty view in step with them. Updates arrive as
 * "adapter_downloader_service" broadcasts carrying an int "CODE" extra. Code 1 refreshes the list,
 * and code 2 rechecks Downloader_service.activeCount to show or hide the empty view. A delayed
 * check 500 ms after the view is created shows the empty view if no download is active by then.
 * The receiver is registered in onCreateView and unregistered in onDestroyView, so it lives as
 * long as the view.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY_alladapters.DownloaderServiceAdpter;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;

@SuppressLint({"RestrictedApi","WrongConstant"})
public class FragmentProgress extends Fragment {

    // The field is static and reachable as FragmentProgress.adapter, and each onCreateView
    // replaces it with a new instance.
    public static DownloaderServiceAdpter adapter;
    public BroadcastReceiver receiver;
    public RelativeLayout emptyView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_progress, container, false);
        LinearLayout nativeAdContainer = v.findViewById(R.id.nativeAdContainer);
        NativeAdManager.showNativeAd(requireActivity(), nativeAdContainer);

        emptyView = v.findViewById(R.id.emptyLayout);
         FragmentActivity activity = requireActivity();
         adapter=new DownloaderServiceAdpter();
        adapter.activity = activity;
        ListView listView = v.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to 0, which matches neither case and is ignored.
                int code=intent.getIntExtra("CODE",0);
                if (code==1){
                    adapter.notifyDataSetChanged();
                }
                else if (code==2){
                    // With code 2, any nonzero activeCount hides the empty view. A count of zero
                    // shows it unless it is already shown.
                    if (Downloader_service.activeCount!=0){
                        emptyView.setVisibility(View.GONE);
                    } else if (!emptyView.isShown()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver,new IntentFilter("adapter_downloader_service"), Context.RECEIVER_NOT_EXPORTED);
        }else{
            requireActivity().registerReceiver(receiver,new IntentFilter("adapter_downloader_service"));
        }

        // Handler() with no argument binds to the current thread's looper, which here is the main
        // thread running onCreateView.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Downloader_service.activeCount==0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, 500);

        return v;
    }

    @Override
    public void onDestroyView() {

        // Unregisters the receiver that onCreateView registered on the same activity.
        requireActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

}
