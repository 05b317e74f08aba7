/*
 * Binds Reel entries to full-screen VideoView pages. Each bound holder loads its reel's link,
 * starts playback once prepared, and stretches the view to cover its frame. It loops the video on
 * completion and toggles pause on tap. The holder caches the three child views, which are looked
 * up once per inflated item_container layout.
 */
package download.movie.media.app.hd.video.social.browser.Reel;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {


  /**
   * Must be assigned before the adapter is attached, since getItemCount reads its size directly
   * and onBindViewHolder casts each element to Reel.
   */
  public List reels;

  public VideosAdapter() {}

  @Override
  public int getItemCount() {
    return reels.size();
  }

  @NonNull
  @Override
  public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container, parent, false);
    VideoViewHolder viewHolder = new VideoViewHolder(view);
    viewHolder.videoView = view.findViewById(R.id.videoView);
    viewHolder.progressBar = view.findViewById(R.id.progressBar);
    viewHolder.titleView = view.findViewById(R.id.videoTitle);

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(
      @NonNull VideoViewHolder videoHolder,
      int position) {
    Reel reel = (Reel) reels.get(position);
    String videoName = reel.videoName;
    String videoLink = reel.videoLink;

    // A null name skips setText, so a recycled holder keeps the title it last showed.
    if(videoName!=null){
      videoHolder.titleView.setText(videoName);
    }

    videoHolder.videoView.setVideoPath(videoLink);

    videoHolder.videoView.setOnPreparedListener(
            new MediaPlayer.OnPreparedListener(){
              @Override
              public void onPrepared(MediaPlayer mediaPlayer) {
                videoHolder.progressBar.setVisibility(View.GONE);
                mediaPlayer.start();
                // Scaling compares aspect ratios. A 1080x1920 video (0.5625) in a 1080x2160 view
                // (0.5) gives a ratio of 1.125, so the width stretches by 1.125. A 0.5 video in a
                // 0.5625 view gives 0.889, so the height stretches by 1.125.
                float videoRatio = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
                float ratio = videoRatio / ((float) videoHolder.videoView.getWidth() / videoHolder.videoView.getHeight());

                // Stretch the view so the video fills it
                if(ratio >= 1){
                  videoHolder.videoView.setScaleX(ratio);
                  videoHolder.videoView.setScaleY(1);
                }else{
                  videoHolder.videoView.setScaleX(1);
                  videoHolder.videoView.setScaleY(1/ratio);
                }
              }
            }
    );

    videoHolder.videoView.setOnCompletionListener(
            new MediaPlayer.OnCompletionListener(){
              @Override
              public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion makes each reel loop until its page is rebound.
                mediaPlayer.start();
              }
            }
    );

    videoHolder.videoView.setOnClickListener(
            new View.OnClickListener(){
              @Override
              public void onClick(View view) {
                // Tapping toggles playback, and start resumes from the paused position.
                if(videoHolder.videoView.isPlaying()){
                  videoHolder.videoView.pause();
                }else{
                  videoHolder.videoView.start();
                }
              }
            }
    );
  }


  public static class VideoViewHolder extends RecyclerView.ViewHolder {

    public VideoView videoView;
    public ProgressBar progressBar;
    public TextView titleView;

    public VideoViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
