package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    public final VideoPlayerMainActivity.VideoPreparedListener outerTab;

    public PlayerTouchListener(VideoPlayerMainActivity.VideoPreparedListener listener){ outerTab = listener;}

    public boolean onTouch(View view, MotionEvent event)
    {
        boolean bool = event.getAction()==(MotionEvent.ACTION_UP);
        if (outerTab.outer.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (bool){
            outerTab.outer.savedVolume = -1;
            outerTab.outer.startBrightness = -1.0F;
            outerTab.outer.brightnessBar.setVisibility(8);
            outerTab.outer.gestureIcon.setVisibility(8);
            outerTab.outer.volumeBar.setVisibility(8);
            outerTab.outer.seekTimeText.setVisibility(8);
        }
        return false;
    }
}
