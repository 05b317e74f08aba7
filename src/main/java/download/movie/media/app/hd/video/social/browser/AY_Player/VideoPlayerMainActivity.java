/*
 * Plays local video files from a static list of paths, starting at the intent's "position" extra,
 * in a full-screen player with tap, drag and button controls. onCreate copies the list into
 * currentList, binds the views, routes every button to onClick and posts a start runnable 100 ms
 * later. playCurrent loads currentList[currentIndex] into the VideoView; when that is ready,
 * VideoPreparedListener sets up the bars, the gesture detector and the touch listener, then clicks
 * play, which starts updateProgress polling on progressHandler. The buttons, the gestures and the
 * dialogs all read and change the same fields: locked, muted, the baseline volume and brightness,
 * the aspect mode and the current index.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoPlayerMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When true, single taps no longer toggle the controls. The lock button sets it and the unlock
     * button clears it. Scroll gestures do not check it.
     */
    public boolean locked = false;
    public TextView seekTimeText, currentTimeText, durationText;
    public SeekBar brightnessBar, volumeBar, seekProgressBar;
    public ImageView gestureIcon;
    public LinearLayout controlsLayout, expandedLayout;
    public ImageView backButton, orientationButton, expandButton, shareButton, speedButton,
            volumeButton, brightnessButton, shuffleButton, infoButton, lockButton, previousButton,
            playPauseButton, nextButton, aspectButton,
            unlockButton;
    public GestureDetector gestureDetector;
    public RelativeLayout touchArea;
    public VideoView videoView;
    public ProgressBar loadingProgress;
    /**
     * progressUpdater is replaced on each updateProgress tick, so removeCallbacks cancels the most
     * recently posted update. Pause, playCurrent and onDestroy all cancel it.
     */
    public Runnable progressUpdater, hideControlsRunnable;
    /**
     * Set to this in onCreate and used as the Context for colors, dialogs and toasts, so it is
     * null until onCreate runs.
     */
    public VideoPlayerMainActivity playerActivity;

    /**
     * Both handlers are created with the activity, so they post to the thread that constructs it.
     */
    public final Handler progressHandler = new Handler();
    public final Handler hideHandler = new Handler();
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;

    /**
     * Aspect cycle state: 0, 1, 2 lead to the "100%", "Fit to Screen" and "Crop" layouts in turn.
     * playCurrent sets it back to 0 for each new item.
     */
    public int aspectMode = 0;
    /**
     * The speed dialog reads this to preselect a radio button. playCurrent resets it to 1.
     */
    public float playbackSpeed = 1F;
    /**
     * -1 means no baseline has been captured yet. The first volume gesture stores the current
     * stream volume here, and adjustByGesture adds the drag offsets to it. Unmuting overwrites it
     * with the stream volume.
     */
    public int savedVolume = -1;
    /**
     * Refreshed from AudioManager on every scroll event, before adjustByGesture scales by it.
     */
    public int maxVolume;
    public boolean muted = false;
    public boolean screenDimmed = false;
    public boolean shuffled = false;
    /**
     * Cross-throttle timestamps. A horizontal seek stamps lastVerticalSeekTime, and a brightness
     * or volume drag stamps lastHorizontalSeekTime. So each kind of gesture blocks the other for
     * 1000 ms, and neither one stamps its own time.
     */
    public Long lastHorizontalSeekTime = System.currentTimeMillis();
    public Long lastVerticalSeekTime = System.currentTimeMillis();
    /**
     * -1 means not yet captured. The window's default brightness is negative, meaning "follow the
     * system", so the first capture is raised to at least 0.01.
     */
    public float startBrightness = -1f;
    /**
     * Must be filled before the activity starts; onCreate finishes at once if it is null or empty.
     * Turning shuffle off rebuilds the play order from this list.
     */
    public static ArrayList<String> playlist = new ArrayList<>();
    /**
     * The actual play order. It starts as a copy of playlist and is shuffled in place, so playlist
     * itself keeps the original order.
     */
    public ArrayList<String> currentList = new ArrayList<>();
    public int currentIndex;
    public String currentPath;

    /**
     * Builds an H:MM:SS string, or M:SS under one hour, with unpadded leading hours and minutes.
     * For example, 3,725,000 ms gives hours 1, then 125,000 ms left gives minutes 2 and seconds 5,
     * so the result is "1:02:05". 65,000 ms gives "1:05".
     */
    public static String formatTime(VideoPlayerMainActivity playerActivity, long millis) {
        String finalTimerString = "";
        try {
            String secondsString;

            int hours = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

            // Minutes are zero-padded only when an hour part comes before them.
            if (hours > 0) {
                finalTimerString = hours + (minutes < 10 ? ":0" : ":");
            }

            if (seconds < 10) {
                try {
                    secondsString = "0" + seconds;
                } catch (Exception e) {
                    e.printStackTrace();
                    return finalTimerString;
                }
            } else {
                secondsString = "" + seconds;
            }

            finalTimerString = finalTimerString + minutes + ":" + secondsString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalTimerString;
    }

    /**
     * Looks the color resource up through the given context's Resources. It is used to tint button
     * icons in the normal or selected color.
     */
    public static int resolveColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Moves the seek bar to the current position in ms (its max is the duration) and writes
     * HH:MM:SS by subtracting the larger units. For example, 3,725,000 ms gives 1 hour, 62 − 60 =
     * 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05".
     */
    public final void updateProgress() {
        seekProgressBar.setProgress(videoView.getCurrentPosition());
        currentTimeText.setText(String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(videoView.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoView.getCurrentPosition())),
                TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()))));

        // Reposts only while playing, so polling stops by itself once playback is paused or has
        // finished.
        if (videoView.isPlaying()) {
            progressUpdater = new ProgressUpdateRunnable(this);
            progressHandler.postDelayed(progressUpdater, 10);
        }
    }

    /**
     * Any pending auto-hide is cancelled first, so a show or hide is not undone by an earlier
     * timer. Both directions fade alpha over 1000 ms.
     */
    public final void setControlsVisible(boolean visible) {
        hideHandler.removeCallbacks(hideControlsRunnable);

        if (visible) {
            // The layout is made visible before the fade-in so the alpha animation can be seen.
            // The fade-out branch leaves visibility unchanged here.
            controlsLayout.setVisibility(View.VISIBLE);
            controlsLayout.animate().alpha(1F).setDuration(1000).setListener(new ControlsFadeInListener(this));
        } else {
            controlsLayout.animate().alpha(0F).setDuration(1000).setListener(new ControlsFadeOutListener(this));
        }
    }

    /**
     * Resets per-item state (aspect mode, speed, mute flag and tint, dim flag), shows the loader
     * and hides the controls until the new item is ready. currentIndex must be within currentList,
     * or get throws.
     */
    public final void playCurrent() {
        loadingProgress.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.GONE);
        aspectMode = 0;
        playbackSpeed = 1F;
        muted = false;
        volumeButton.setColorFilter(resolveColor(playerActivity, R.color.icon_normal), PorterDuff.Mode.SRC_IN);
        screenDimmed = false;
        String newFilePath = currentList.get(currentIndex);
        // Cancels polling for the previous item before the new path is loaded.
        progressHandler.removeCallbacks(progressUpdater);
        currentPath = newFilePath;
        videoView.setVideoPath(newFilePath);
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnCompletionListener(new PlayNextOnCompletionListener(this));
    }

    /**
     * Jumps 700 ms in the direction asked for, if the VideoView allows it. For example, 10,000 ms
     * forward goes to 10,700. Backward from 300 passes −400 to seekTo. The brightness and volume
     * overlays are hidden and the seek time is shown instead.
     */
    public final void seekBy(boolean forward) {
        if (((forward && videoView.canSeekForward()) ||
                (!forward && videoView.canSeekBackward()))) {
            int destination = (forward) ?
                    videoView.getCurrentPosition() + 700 :
                    videoView.getCurrentPosition() - 700;

            videoView.seekTo(destination);

            brightnessBar.setVisibility(View.GONE);
            gestureIcon.setVisibility(View.GONE);
            volumeBar.setVisibility(View.GONE);
            seekTimeText.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(videoView.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoView.getCurrentPosition())),
                    TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()))));
            seekTimeText.setVisibility(View.VISIBLE);
        }
    }

    // which == 1 adjusts the screen brightness, any other value the volume
    public final void adjustByGesture(int which, float fraction) {
        // fraction is the vertical drag divided by the screen height, positive when the finger
        // moves up. It is doubled, so a drag over half the screen covers the full range. For
        // brightness, a baseline of 0.5 and a 10% upward drag give 0.5 + 0.2 = 0.7, and the bar
        // shows 70.
        float volume;
        if (which == 1) {
            brightnessBar.setVisibility(View.VISIBLE);
            gestureIcon.setImageResource(R.drawable.ic_brightness);
            gestureIcon.setVisibility(View.VISIBLE);
            volumeBar.setVisibility(View.GONE);
            seekTimeText.setVisibility(View.GONE);

            volume = fraction * 2F;

            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();

            // The baseline is captured once and then kept. fraction measures from where the scroll
            // began, so each event sets an absolute value from that baseline instead of adding up
            // steps.
            if (startBrightness == -1f) {
                startBrightness = getWindow().getAttributes().screenBrightness;

                if (startBrightness <= 0.01f) {
                    startBrightness = 0.01f;
                }
            }

            layoutpars.screenBrightness = startBrightness + volume;

            // Clamps to [0.01, 1]. The 0.01 floor keeps the window from going fully black during a
            // drag.
            if (layoutpars.screenBrightness >= 1F) {
                layoutpars.screenBrightness = 1F;
            } else if (layoutpars.screenBrightness <= 0.01F) {
                layoutpars.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(layoutpars);
            brightnessBar.setProgress((int) (layoutpars.screenBrightness * 100));
        } else {
            brightnessBar.setVisibility(View.GONE);
            gestureIcon.setImageResource(R.drawable.ic_volume);
            gestureIcon.setVisibility(View.VISIBLE);
            volumeBar.setVisibility(View.VISIBLE);
            seekTimeText.setVisibility(View.GONE);

            // Any volume drag clears the mute state and its selected tint.
            if (muted) {
                muted = false;
                volumeButton.setColorFilter(resolveColor(playerActivity, R.color.icon_normal), PorterDuff.Mode.SRC_IN);
            }

            volume = fraction * 2F;

            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume < 0.01F) {
                    savedVolume = 0;
                }
            }

            // For example, with a baseline of 5, a max of 15 and fraction 0.1, the offset is
            // (int)(0.2 × 15) = 3, so the volume is 8. The result is clamped to [0, maxVolume].
            // This method only moves the volume bar and does not call AudioManager itself.
            volume = savedVolume + (int) (volume * maxVolume);

            volume = (volume > maxVolume) ? maxVolume : volume;
            volume = (volume < 0.01F) ? 0 : volume;
            volumeBar.setProgress((int) volume);
        }
    }

    @Override
    public final void onBackPressed() {
        // Does not call super; whether the screen closes is left to the callback given to the ad
        // handler.
        AdHandler.getInstance().showAdAlternate(VideoPlayerMainActivity.this, new PlayerExitAdCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, since this activity is the click listener for every
        // control button.
        int id = v.getId();

        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.icon_gesture) {
            // The gesture overlay icon ignores clicks.
            return;
        } else if (id == R.id.btn_file_info) {
            showDialog(playerActivity, R.layout.dialog_file_info, new FileInfoDialogInitializer());

        } else if (id == R.id.btn_lock) {
            // Locking hides the controls and leaves only the unlock button, which is the one way
            // to set locked back to false.
            locked = true;
            setControlsVisible(false);
            unlockButton.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_more) {
            // Showing the controls first cancels any pending auto-hide while the bottom row is
            // toggled. The arrow turns 180° when the row is open and back to 0° when it is closed.
            setControlsVisible(true);

            if (expandedLayout.getVisibility() == View.VISIBLE) {
                expandButton.animate().rotation(0).start();
                Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                expandedLayout.startAnimation(hideAnimation);
                expandedLayout.setVisibility(View.GONE);
                return;
            } else {
                expandButton.animate().rotation(180).start();
                expandedLayout.setVisibility(View.VISIBLE);
                Animation showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                expandedLayout.startAnimation(showAnimation);
            }

        } else if (id == R.id.btn_mute) {
            // Unmuting reads the stream volume, which is 0 while still muted, and in that case
            // sets index 20. Otherwise it restores the value it just read.
            if (muted) {
                muted = false;

                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (savedVolume == 0)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                else
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

                volumeButton.setColorFilter(resolveColor(playerActivity, R.color.icon_normal), PorterDuff.Mode.SRC_IN);
            } else {
                muted = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                volumeButton.setColorFilter(resolveColor(playerActivity, R.color.icon_selected), PorterDuff.Mode.SRC_IN);
            }

        } else if (id == R.id.btn_next) {
            // Wraps from the last item to the first. For example, with 3 items index 2 becomes 0.
            if (currentIndex == currentList.size() - 1) currentIndex = 0;
            else currentIndex++;
            playCurrent();

        } else if (id == R.id.btn_orientation) {
            // Requests the opposite of the current orientation, which then stays fixed until this
            // button is pressed again.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
        } else if (id == R.id.btn_pause_play) {
            // Starting playback also starts progress polling. Pausing cancels the pending update
            // so the bar stops moving.
            if (!videoView.isPlaying()) {
                videoView.start();
                playPauseButton.setImageResource(R.drawable.ic_pause);
                updateProgress();
                return;
            } else {
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.ic_play);
                progressHandler.removeCallbacks(progressUpdater);
            }

        } else if (id == R.id.btn_playback_speed) {
            showDialog(playerActivity, R.layout.dialog_playback_speed, new PlaybackSpeedDialogInitializer());

        } else if (id == R.id.btn_previous) {
            // From the first item, index becomes size and then size − 1, so with 3 items index 0
            // becomes 2.
            if (currentIndex == 0) currentIndex = currentList.size();
            currentIndex--;
            playCurrent();

        } else if (id == R.id.btn_screen_brightness) {
            // Toggles between the darkest window brightness (0) and the 100F override, then tints
            // the button in the selected color while dimmed.
            if (screenDimmed) {
                screenDimmed = false;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = 100F;
                getWindow().setAttributes(attributes);
            } else {
                screenDimmed = true;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = 0F;
                getWindow().setAttributes(attributes);
            }
            brightnessButton.setColorFilter(resolveColor(playerActivity, (screenDimmed) ? R.color.icon_selected : R.color.icon_normal), PorterDuff.Mode.SRC_IN);

        } else if (id == R.id.btn_share) {
            // Enters picture-in-picture on API 26 and up, hiding the controls first so they are
            // not drawn in the small window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                controlsLayout.setVisibility(View.GONE);
                enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            } else
                Toast.makeText(playerActivity, "Your device does not support this feature", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.btn_shuffle) {
            // Both branches search the new order for currentPath so the playing item keeps its
            // place. If the path appears more than once, the last match wins. If it is not found,
            // currentIndex is left as it was. Shuffle works on currentList in place, and
            // unshuffling rebuilds it from the static playlist.
            if (shuffled) {
                shuffled = false;
                currentList = new ArrayList<>();
                currentList.addAll(playlist);
                for (int i = 0; i < currentList.size(); i++) {
                    if (currentList.get(i).equals(currentPath)) {
                        currentIndex = i;
                    }
                }
                shuffleButton.setColorFilter(resolveColor(playerActivity, R.color.icon_normal), PorterDuff.Mode.SRC_IN);
            } else {
                shuffled = true;
                Collections.shuffle(currentList);
                for (int i = 0; i < currentList.size(); i++) {
                    if (currentList.get(i).equals(currentPath)) {
                        currentIndex = i;
                    }
                }
                shuffleButton.setColorFilter(resolveColor(playerActivity, R.color.icon_selected), PorterDuff.Mode.SRC_IN);
            }
        } else if (id == R.id.btn_unlock) {
            locked = false;
            setControlsVisible(true);
            unlockButton.setVisibility(View.GONE);

        } else if (id == R.id.btn_aspect_ratio) {
            // Cycles through three layouts and shows a toast with the name of the mode just
            // applied. Widths and heights use dp times density, for example 1000 dp at density 2.0
            // is 2000 px. Margins are raw pixels. Mode 0 leaves the height as it was.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            String toastText = "";

            if (aspectMode == 0) {
                toastText = "100%";
                aspectMode = 1;

                RelativeLayout.LayoutParams videoViewLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLayoutParams.width = (int) (1000 * metrics.density);
                videoViewLayoutParams.leftMargin = 150;
                videoViewLayoutParams.rightMargin = 150;
                videoViewLayoutParams.topMargin = 0;
                videoViewLayoutParams.bottomMargin = 0;

                videoView.setLayoutParams(videoViewLayoutParams);
            } else if (aspectMode == 1) {
                toastText = "Fit to Screen";
                aspectMode = 2;

                RelativeLayout.LayoutParams videoViewLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLayoutParams.width = metrics.widthPixels;
                videoViewLayoutParams.height = metrics.heightPixels;
                videoViewLayoutParams.leftMargin = 0;
                videoViewLayoutParams.rightMargin = 0;
                videoViewLayoutParams.topMargin = 0;
                videoViewLayoutParams.bottomMargin = 0;

                videoView.setLayoutParams(videoViewLayoutParams);

            } else if (aspectMode == 2) {
                toastText = "Crop";
                aspectMode = 0;

                RelativeLayout.LayoutParams videoViewLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLayoutParams.width = (int) (400 * metrics.density);
                videoViewLayoutParams.height = (int) (300 * metrics.density);
                videoViewLayoutParams.leftMargin = 150;
                videoViewLayoutParams.rightMargin = 150;
                videoViewLayoutParams.topMargin = 150;
                videoViewLayoutParams.bottomMargin = 150;

                videoView.setLayoutParams(videoViewLayoutParams);
            } else {
                // Only reached if aspectMode is outside 0–2; then no layout change and no toast.
                return;
            }
            Toast.makeText(playerActivity, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Full screen is set right after the content view, before any video is loaded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        // Set before anything else so the listeners and dialogs created later can use it as their
        // Context.
        playerActivity = this;
        // Exits before any view is bound when there is nothing to play. The return keeps the rest
        // of onCreate from running on a finishing activity.
        if (playlist == null || playlist.isEmpty()) {
            finish();
            return;
        }
        currentList = new ArrayList<>();
        currentList.addAll(playlist);
        // Defaults to 0 when the extra is missing. It is not checked against the list size here.
        currentIndex = getIntent().getIntExtra("position", 0);

        videoView = (VideoView) findViewById(R.id.vv);
        brightnessBar = (SeekBar) findViewById(R.id.bar_brightness);
        volumeBar = (SeekBar) findViewById(R.id.bar_volume);
        gestureIcon = (ImageView) findViewById(R.id.icon_gesture);
        seekTimeText = (TextView) findViewById(R.id.tv_seek_time);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        controlsLayout = (LinearLayout) findViewById(R.id.layout_controls);
        backButton = (ImageView) findViewById(R.id.btn_back);
        orientationButton = (ImageView) findViewById(R.id.btn_orientation);
        expandButton = (ImageView) findViewById(R.id.btn_more);
        expandedLayout = (LinearLayout) findViewById(R.id.layout_controls_bottom);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        speedButton = (ImageView) findViewById(R.id.btn_playback_speed);
        volumeButton = (ImageView) findViewById(R.id.btn_mute);
        brightnessButton = (ImageView) findViewById(R.id.btn_screen_brightness);
        shuffleButton = (ImageView) findViewById(R.id.btn_shuffle);
        infoButton = (ImageView) findViewById(R.id.btn_file_info);
        touchArea = (RelativeLayout) findViewById(R.id.container);
        seekProgressBar = (SeekBar) findViewById(R.id.bar_seek);
        currentTimeText = (TextView) findViewById(R.id.tv_time_curr);
        durationText = (TextView) findViewById(R.id.tv_time_durr);
        lockButton = (ImageView) findViewById(R.id.btn_lock);
        previousButton = (ImageView) findViewById(R.id.btn_previous);
        playPauseButton = (ImageView) findViewById(R.id.btn_pause_play);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        aspectButton = (ImageView) findViewById(R.id.btn_aspect_ratio);
        unlockButton = (ImageView) findViewById(R.id.btn_unlock);

        // All overlays start hidden. The loader and the controls are driven by playCurrent and
        // VideoPreparedListener.
        controlsLayout.setVisibility(View.GONE);
        expandedLayout.setVisibility(View.GONE);
        brightnessBar.setVisibility(View.GONE);
        gestureIcon.setVisibility(View.GONE);
        volumeBar.setVisibility(View.GONE);
        seekTimeText.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        backButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        aspectButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        // Playback starts 100 ms after onCreate on a separate Handler, which onDestroy does not
        // cancel.
        new Handler().postDelayed(new StartPlaybackRunnable(this), 100);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The VideoView is paused and nulled only if it was playing; the handler callbacks are
        // removed either way.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView = null;
        }
        progressHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Turns touch input on the video area into player actions. onDown returns true so the detector
     * keeps tracking the gesture and can report scrolls and taps. Double taps are consumed and do
     * nothing. A confirmed single tap toggles the controls unless locked. Scrolls compare the
     * gesture's start (e1) with the current event (e2): a mainly horizontal move seeks, and a
     * mainly vertical move changes brightness on the left half of the screen or volume on the
     * right half.
     */
    public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        public final VideoPlayerMainActivity player = VideoPlayerMainActivity.this;

        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {

            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {

            if (!player.locked) {
                if (player.controlsLayout.getVisibility() == View.VISIBLE) {
                    player.setControlsVisible(false);
                } else {
                    player.setControlsVisible(true);
                }
            }
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Positive values mean the finger moved up or left from where the scroll started.
                float amountMovedVertically = e1.getRawY() - e2.getRawY();
                float amountMovedHorizontally = e1.getRawX() - e2.getRawX();
                Long scrollStartTime = System.currentTimeMillis();

                player.maxVolume = player.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                // The larger axis decides the gesture type; a horizontal move needs more than 20
                // px and a vertical one more than 60 px.
                if (Math.abs(amountMovedHorizontally) > Math.abs(amountMovedVertically)) {
                    if (Math.abs(amountMovedHorizontally) > 20F &&
                            scrollStartTime >= player.lastHorizontalSeekTime + 1000) {
                        player.lastVerticalSeekTime = scrollStartTime;
                        // A negative horizontal amount means the finger moved right, which seeks
                        // forward.
                        seekBy(amountMovedHorizontally < 0);
                    }
                } else if (Math.abs(amountMovedVertically) > 60F) {
                    if (scrollStartTime >= player.lastVerticalSeekTime + 1000) {
                        // left half of the screen controls brightness, right half volume
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((WindowManager) player.playerActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                        // A touch starting exactly at the center line matches neither half, so it
                        // changes nothing.
                        if (e1.getX() < metrics.widthPixels * 0.5) {
                            player.lastHorizontalSeekTime = scrollStartTime;
                            DisplayMetrics heightMetrics = new DisplayMetrics();
                            ((WindowManager) player.playerActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(heightMetrics);
                            adjustByGesture(1, amountMovedVertically / heightMetrics.heightPixels);
                        } else {
                            DisplayMetrics widthMetrics = new DisplayMetrics();
                            ((WindowManager) player.playerActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(widthMetrics);
                            if (e1.getX() > widthMetrics.widthPixels * 0.5) {
                                player.lastHorizontalSeekTime = scrollStartTime;
                                DisplayMetrics heightMetrics = new DisplayMetrics();
                                ((WindowManager) player.playerActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(heightMetrics);
                                adjustByGesture(2, amountMovedVertically / heightMetrics.heightPixels);
                            }
                        }
                    }
                }
                // Any exception, for example a null start event, is logged and the event is
                // reported as not handled.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Checks the radio button that matches the current playbackSpeed (0.5, 1, 2, 3 or 4). Any
     * other value leaves all buttons unchecked. It then attaches the speed-change and back
     * listeners to the open dialog.
     */
    public final class PlaybackSpeedDialogInitializer implements showdilaoglistener {

        public final VideoPlayerMainActivity outer = VideoPlayerMainActivity.this;

        @Override
        public final void setUpDialog(AlertDialog dialog) {
            dialog.setCancelable(true);
            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.group_radio_speed);
            RadioButton radioButton1 = (RadioButton) dialog.findViewById(R.id.radio_speed_50);
            RadioButton radioButton2 = (RadioButton) dialog.findViewById(R.id.radio_speed_100);
            RadioButton radioButton3 = (RadioButton) dialog.findViewById(R.id.radio_speed_200);
            RadioButton radioButton4 = (RadioButton) dialog.findViewById(R.id.radio_speed_300);
            RadioButton radioButton5 = (RadioButton) dialog.findViewById(R.id.radio_speed_400);
            ImageView backButton = (ImageView) dialog.findViewById(R.id.dialog_back);

            if (playbackSpeed == 0.5F) {
                radioButton1.setChecked(true);
            } else if (playbackSpeed == 1F) {
                radioButton2.setChecked(true);
            } else if (playbackSpeed == 2F) {
                radioButton3.setChecked(true);
            } else if (playbackSpeed == 3F) {
                radioButton4.setChecked(true);
            } else if (playbackSpeed == 4F) {
                radioButton5.setChecked(true);
            }

            radioGroup.setOnCheckedChangeListener(new PlaybackSpeedChangeListener(this, dialog));
            backButton.setOnClickListener(new SpeedDialogBackClickListener(dialog));
        }
    }

    /**
     * Fills the info dialog with the current item's path, size, last-modified time, name and
     * duration. A failing step ends the outer try silently, so later fields keep their layout
     * defaults. If that happens before the OK button is wired, the dialog can still be dismissed
     * because it is made cancelable first.
     */
    public class FileInfoDialogInitializer implements showdilaoglistener {
        @Override
        public final void setUpDialog(AlertDialog dialog) {
            dialog.setCancelable(true);
            String filePath;
            try {
                filePath = currentList.get(currentIndex);
                File file = new File(filePath);
                ((TextView) dialog.findViewById(R.id.tv_file_path)).setText(filePath);

                ((TextView) dialog.findViewById(R.id.tv_file_size)).setText(formatFileSize(file.length()));

                try {
                    Date lastModDate = new Date(file.lastModified());
                    // The date failure is caught on its own so the remaining fields are still
                    // filled.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String formattedDate = formatter.format(lastModDate);
                    ((TextView) dialog.findViewById(R.id.tv_file_added)).setText(formattedDate);
                } catch (Exception e) {
                }

                ((TextView) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new FileInfoCloseClickListener(dialog));
                ((TextView) dialog.findViewById(R.id.tv_file_name)).setText(file.getName());
                // Released in finally so the native retriever is freed even when reading the
                // duration fails.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    Uri uri = Uri.fromFile(file);
                    retriever.setDataSource(playerActivity, uri);

                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A missing duration key gives null, which parseLong rejects. The outer catch
                    // then leaves the duration field unset.
                    duration = formatTime(playerActivity, Long.parseLong(duration));
                    ((TextView) dialog.findViewById(R.id.tv_file_duration)).setText(duration);
                } finally {
                    retriever.release();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs once the new item is ready. It keeps the MediaPlayer, hides the loader, shows the
     * controls and sets up the seek bar (0 to duration in ms), the volume bar (0 to the max stream
     * volume) and the brightness bar (0–100). It also rebuilds the gesture detector and the touch
     * listener for this item.
     */
    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

        public final VideoPlayerMainActivity outer = VideoPlayerMainActivity.this;

        @Override
        public final void onPrepared(MediaPlayer mp) {
            playerActivity.mediaPlayer = mp;

            loadingProgress.setVisibility(View.GONE);

            setControlsVisible(true);

            currentTimeText.setText("00:00:00");
            durationText.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(videoView.getDuration()),
                    TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoView.getDuration())),
                    TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()))));

            seekProgressBar.setProgress(videoView.getCurrentPosition());
            seekProgressBar.setMax(videoView.getDuration());
            seekProgressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

            volumeBar.setKeyProgressIncrement(1);
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

            brightnessBar.setMax(100);
            brightnessBar.setKeyProgressIncrement(1);

            gestureDetector = new GestureDetector(new PlayerGestureListener());

            touchArea.setOnTouchListener(new PlayerTouchListener(this));
            // Nothing is playing at this point, so the click takes the start branch: it begins
            // playback, sets the pause icon and starts progress polling.
            playPauseButton.performClick();
        }
    }

    /**
     * Called by showDialog after the dialog is shown, when the views inflated into it can be
     * found.
     */
    public interface showdilaoglistener {
        void setUpDialog(AlertDialog dialog);
    }

    /**
     * Picks the unit by the base-1024 logarithm. For example, 1,500,000 bytes gives log ≈ 2.05, so
     * 2, and 1,500,000 / 1,048,576 ≈ 1.43 shows as "1.4 MB". The unit table ends at TB, so
     * digitGroups must stay below 5. Zero and negative sizes return "0".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * The dialog is non-cancelable by default and gets a transparent window background so the
     * layout's own background shows. It is shown before the initializer runs because the
     * initializer looks up views inside it; both initializers here make it cancelable again.
     */
    public static void showDialog(VideoPlayerMainActivity playerActivity, int layout, showdilaoglistener dialogInitializer) {
        AlertDialog.Builder dialogBuilder;

        dialogBuilder = new AlertDialog.Builder(playerActivity);
        dialogBuilder.setView(playerActivity.getLayoutInflater().inflate(layout, null));

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialogInitializer.setUpDialog(dialog);
    }
}
