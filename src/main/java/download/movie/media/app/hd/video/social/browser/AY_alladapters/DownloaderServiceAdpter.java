/*
 * Shows the download list as a ListView adapter over seven parallel static lists in
 * Downloader_service: ids, file names, keys, size text, progress, status strings and cancel flags,
 * all indexed by the same position. Each bind refreshes the row's status from PRDownloader,
 * recounts running downloads into the shared downloadIndex, and pauses or resumes rows against
 * FragmentBrowser.downloadLimit. The row buttons then cancel, resume, restart or pause a download.
 * Each removal drops the same index from every list before FragmentProgress.adapter is told to
 * refresh.
 */
package download.movie.media.app.hd.video.social.browser.AY_alladapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentProgress;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rows read and write Downloader_service's lists directly, so any code that adds or removes an
 * entry must touch all seven lists at the same index, or a row will mix data from different
 * downloads.
 */
@SuppressLint("WrongConstant")
public class DownloaderServiceAdpter extends BaseAdapter {
    /**
     * Must be assigned before the list is shown, because getView uses it for the inflater service,
     * for toasts and for the ad shown before a cancel.
     */
    public Activity activity;

    @Override
    public int getCount() {
        // The row count comes from requestIds alone, so the other six lists are expected to be at
        // least this long.
        return Downloader_service.requestIds.size();
    }

    @Override
    public Object getItem(int i) {
        return Downloader_service.fileNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever an earlier row is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        // All values are captured before the status refresh below, so status holds the string
        // stored on the previous bind rather than the one just fetched, and every check and click
        // handler in this bind compares against that older value.
        final Integer downloadId = Downloader_service.requestIds.get(position);
        final String file_name = Downloader_service.fileNames.get(position);
        final String key = Downloader_service.urlList.get(position);
        final String totalSizeText = Downloader_service.messageList.get(position);
        final Integer progressbar_value = Downloader_service.progressList.get(position);
        final String status = Downloader_service.statusList.get(position);
        // A recycled row view is reused as it is; only a fresh one is inflated from
        // item_download2, with no parent.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_download2, null);
        }
        TextView file_name_textview = (TextView) convertView.findViewById(R.id.download_title_textview);
        final TextView totalSize = (TextView) convertView.findViewById(R.id.total_size);
        final TextView progress = (TextView) convertView.findViewById(R.id.progress);
        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        ImageView download = (ImageView) convertView.findViewById(R.id.start);
        ImageView pause = (ImageView) convertView.findViewById(R.id.pause);
        ImageView cancel = (ImageView) convertView.findViewById(R.id.cancel);

        // Writing the live status back first lets the running count below include this row's
        // current state, while every other row counts with whatever status it last stored.
        Downloader_service.statusList.set(position, (PRDownloader.getStatus(downloadId).toString()));

        // count the downloads that are currently running
        Downloader_service.downloadIndex = 0;
        for (int x = 0; x < Downloader_service.requestIds.size(); x++) {
            if (Downloader_service.statusList.get(x).equals("RUNNING")) {
                Downloader_service.downloadIndex = Downloader_service.downloadIndex + 1;
            }
        }

        // pause a running download that goes beyond the download limit
        if (Downloader_service.downloadIndex > FragmentBrowser.downloadLimit && status.equals("RUNNING") && (position + 1) > FragmentBrowser.downloadLimit) {
            // For example, with downloadLimit 2 and three RUNNING rows, the row at position 2 has
            // position + 1 = 3 > 2 and is paused, while positions 0 and 1 keep running. The pause
            // flips the status of the request in the queue's currentRequestMap; if the request is
            // no longer in the map, only the toast and the button swap happen.
            DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
            if (request != null) {
                request.status = Status.PAUSED;
            }
            Toast.makeText(activity, " download paused", Toast.LENGTH_SHORT).show();
            Downloader_service.statusList.set(position, PRDownloader.getStatus(downloadId).toString());
            download.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }

        // resume a download that was not paused by the user once there is room below the limit
        if (Downloader_service.downloadIndex < FragmentBrowser.downloadLimit && status.equals("PAUSED") && !Downloader_service.cancelFlags.get(position)) {

            // Only a row whose cancelFlags entry is false is resumed here. The pause button sets
            // that entry to true, so a row the user paused stays paused until the resume button
            // clears it.
            PRDownloader.resume(downloadId);
            Toast.makeText(activity, "download resumed", Toast.LENGTH_SHORT).show();
            Downloader_service.statusList.set(position, PRDownloader.getStatus(downloadId).toString());
            download.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
        }

        // Any other status string leaves both buttons as the recycled view had them.
        if (status.equals("RUNNING")) {
            pause.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
        } else if (status.equals("PAUSED") || status.equals("UNKNOWN")) {
            download.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }

        // progressList holds an Integer that is shown both as text, where 42 becomes "42%", and as
        // the bar's progress.
        file_name_textview.setText(file_name);
        totalSize.setText(totalSizeText);
        progress.setText(progressbar_value.toString() + "%");
        progressBar.setProgress(progressbar_value);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling needs confirmation; the negative button only closes the dialog and
                // changes nothing.
                AlertDialog alertDialog = new AlertDialog.Builder(parent.getContext(),
                        android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Stop Downloading")
                        .setMessage("Are you sure ?")
                        .setPositiveButton("STOP", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The removal runs inside the ad callback, so nothing is cancelled
                                // until onAdFinished is invoked.
                                AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        ConcurrentHashMap concurrentHashMap = DownloadRequestQueue.getInstance().currentRequestMap;
                                        DownloadRequest request = (DownloadRequest) concurrentHashMap.get(downloadId);
                                        if (request != null) {
                                            request.cancel();
                                            // The entry is also taken out of the queue's map,
                                            // keyed by the request's own id.
                                            concurrentHashMap.remove(Integer.valueOf(request.downloadId));
                                        }


                                        // The same index is removed from all seven lists so that
                                        // they stay aligned with one another.
                                        Downloader_service.urlList.remove(position);
                                        Downloader_service.requestIds.remove(position);
                                        Downloader_service.fileNames.remove(position);
                                        Downloader_service.messageList.remove(position);
                                        Downloader_service.statusList.remove(position);
                                        Downloader_service.progressList.remove(position);

                                        Downloader_service.cancelFlags.remove(position);
                                        // Refreshes through FragmentProgress.adapter so the list
                                        // drops the removed row.
                                        FragmentProgress.adapter.notifyDataSetChanged();

                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        })
                        .create();

                alertDialog.show();


            }
        });


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Nothing starts unless there is an active, connected network; otherwise a toast
                // is shown.
                ConnectivityManager connectivityManager = (ConnectivityManager) parent.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // A paused row cannot resume while the running count already equals the limit.
                    // downloadIndex here is the value left by the most recent bind of any row.
                    if (Downloader_service.downloadIndex == FragmentBrowser.downloadLimit && status.equals("PAUSED")) {
                        Toast.makeText(parent.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();
                    } else {

                        if (status.equals("UNKNOWN")) {
                            // drop the stale entry and start the download again from its key
                            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            String tempFilePath = root + "/DOWNLOADER/" + file_name + ".temp";
                            File tempFile = new File(tempFilePath);
                            tempFile.delete();

                            Downloader_service.urlList.remove(position);
                            Downloader_service.requestIds.remove(position);
                            Downloader_service.fileNames.remove(position);
                            Downloader_service.messageList.remove(position);
                            Downloader_service.statusList.remove(position);
                            Downloader_service.progressList.remove(position);
                            Downloader_service.cancelFlags.remove(position);
                            FragmentProgress.adapter.notifyDataSetChanged();
                            // After the row is removed, the service is started with the stored key
                            // under the "key" extra.
                            parent.getContext().startService(new Intent(parent.getContext(), Downloader_service.class).putExtra("key", key));
                        } else {
                            // Resuming clears cancelFlags, so the automatic limit logic in getView
                            // may pause and resume this row again.
                            PRDownloader.resume(downloadId);
                            Downloader_service.statusList.set(position, PRDownloader.getStatus(downloadId).toString());
                            Downloader_service.cancelFlags.set(position, false);

                            pause.setVisibility(View.VISIBLE);
                            download.setVisibility(View.GONE);

                        }
                    }
                } else {
                    Toast.makeText(parent.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }

            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user pause flips the request status just as the limit pause does, then sets
                // cancelFlags to true so the automatic resume in getView skips this row.
                DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
                if (request != null) {
                    request.status = Status.PAUSED;
                }

                Downloader_service.statusList.set(position, PRDownloader.getStatus(downloadId).toString());
                Downloader_service.cancelFlags.set(position, true);
                download.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);

            }
        });
        return convertView;

    }
}
