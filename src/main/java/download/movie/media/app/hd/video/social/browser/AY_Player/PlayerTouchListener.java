/*
 * Passes each touch on the player to the activity's gesture detector first. When a finger lifts
 * without the detector consuming the event, it clears the stored gesture start values and hides
 * the brightness, volume and seek-time indicators.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    public final VideoPlayerMainActivity.VideoPreparedListener preparedListener;

    public PlayerTouchListener(VideoPlayerMainActivity.VideoPreparedListener listener){ preparedListener = listener;}

    public boolean onTouch(View view, MotionEvent event)
    {
        // Read before the detector sees the event, so the release check refers to this event's own
        // action.
        boolean released = event.getAction()==(MotionEvent.ACTION_UP);
        // When the detector consumes the event, the method returns here, so even a release skips
        // the reset below.
        if (preparedListener.outer.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (released){
            // Resets the saved starting volume and brightness to -1, so the next gesture begins
            // from fresh values.
            preparedListener.outer.savedVolume = -1;
            preparedListener.outer.startBrightness = -1.0F;
            preparedListener.outer.brightnessBar.setVisibility(View.GONE);
            preparedListener.outer.gestureIcon.setVisibility(View.GONE);
            preparedListener.outer.volumeBar.setVisibility(View.GONE);
            preparedListener.outer.seekTimeText.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
