/*
 * Plays one video full screen from the URI string in the "PathVideo" intent extra. onCreate sets
 * the window flags and layout, and opens a custom ad when the splash screen's static flag is set.
 * It then wires a VideoView to a MediaController and starts playback. Back presses go through the
 * ad handler.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class VideoPlayerActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar, fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set only after requestWindowFeature, because Android rejects feature requests
        // once content exists.
        setContentView(R.layout.activity_status_video_player);
        if(SplashActivity.showCustomAd) {
            CustomAd.openAd(this);
        }
        findViewById(R.id.back_btn).setOnClickListener(new VideoPlayerBackClickListener(this));
        VideoView vv = findViewById(R.id.vodeview);
        String path = getIntent().getStringExtra("PathVideo");
        // Any exception while building the controller or starting playback is only printed, so the
        // screen stays open without a video.
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(vv);
            Uri video = Uri.parse(path);
            vv.setMediaController(mediaController);
            vv.setVideoURI(video);
            vv.start();
            vv.setOnPreparedListener(new VideoPlayerPreparedListener());
            vv.setOnCompletionListener(new VideoPlayerCompletionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so Back does not finish the activity here; any further step is left
        // to the callback given to the ad handler.
        AdHandler.showAdAlternate(this, new VideoPlayerCloseAdCallback(this));
    }
}
