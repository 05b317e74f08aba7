/*
 * Plays one local video whose path arrives in the "VIDEO_FILE_PATH" intent extra, using a
 * VideoView with standard media controls. Leaving goes through AdHandler.showAdAlternate, whether
 * by the system back key or the on-screen back icon, which forwards to onBackPressed. The activity
 * closes only from the DownloadPlayerExitAdCallback handed to that call.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class AY_DowloadVideoPlayerActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ay_video_player);

        // The full-screen ad opens only when SplashActivity.v1 is true.
        if (SplashActivity.v1) {
            CustomAd.openAd(AY_DowloadVideoPlayerActivity.this);
        }
        findViewById(R.id.ic_back).setOnClickListener(new DownloadPlayerBackClickListener(AY_DowloadVideoPlayerActivity.this));
        // May be null if the launching intent omitted the extra.
        String videoPath = getIntent().getStringExtra("VIDEO_FILE_PATH");
        VideoView videoView = findViewById(R.id.video);
        try {
            // Any exception during player setup is printed and leaves the screen shown without
            // playback.
            final MediaController mc = new MediaController(this);
            mc.setAnchorView(videoView);
            videoView.setMediaController(mc);
            videoView.setVideoURI(Uri.parse(videoPath));
            // VideoView remembers this start request and begins playing once preparation
            // completes.
            videoView.start();
            videoView.setOnPreparedListener(new NoOpPreparedListener());
            videoView.setOnCompletionListener(new NoOpCompletionListener());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        AdHandler.getInstance().showAdAlternate(this, new DownloadPlayerExitAdCallback(this));


    }
}
