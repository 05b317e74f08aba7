package download.movie.media.app.hd.video.social.browser.Web;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.Extra.BrowserActionClickListener;
import download.movie.media.app.hd.video.social.browser.R;

/**
 * Shows the page at SplashActivity.u0 and keeps it open until a countdown of SplashActivity.A0
 * milliseconds ends.
 */
public class BrowserActivity extends AppCompatActivity {

    public CustomWeb webView;

    public CountDownTimer countDownTimer;
    public ImageView closeIcon;
    public Button countdownButton;
    public static final int INITIAL_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);

        String url = SplashActivity.u0;
        webView = findViewById(R.id.webview);
        webView.loadUrl(url);

        closeIcon = findViewById(R.id.close_icon);
        countdownButton = findViewById(R.id.count_down);
        // Hide the close icon initially
        closeIcon.setVisibility(View.INVISIBLE);
        countdownButton.setVisibility(View.VISIBLE);

        long SPLASH_DURATION = SplashActivity.A0;

        // Start the timer to update the button text
        countDownTimer = new CountDownTimer(SPLASH_DURATION, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownButton.setText("Close in " + millisUntilFinished / 1000 + " sec");
            }

            public void onFinish() {
                countdownButton.setVisibility(View.GONE);  // Hide the button when the timer finishes
                closeIcon.setVisibility(View.VISIBLE);  // Show the close icon
                closeIcon.setEnabled(true);  // Enable the close icon
            }
        }.start();

        // Attached now. The icon takes no taps while INVISIBLE, so it only acts after onFinish
        // shows it. OpentabActivity passes 3 to the same listener.
        closeIcon.setOnClickListener(new BrowserActionClickListener(this, 2));

    }

    // Cancel the timer and release the WebView
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer can outlive the activity, and its onFinish would touch the views after they
        // are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
    }

    // Hold back navigation with a Toast until the timer finishes; then back closes the page as the close icon does
    @Override
    public void onBackPressed() {
        // The close icon stays hidden until the timer finishes
        if (closeIcon.getVisibility() != View.VISIBLE) {
            Toast.makeText(BrowserActivity.this, "Please wait until the timer finishes", Toast.LENGTH_SHORT).show();
        } else {
            closeIcon.performClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back steps through it here and does not reach onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // Go back in WebView history
            return true; // Prevent the default behavior (closing the activity)
        }
        return super.onKeyDown(keyCode, event);
    }
}
