/*
 * Last page of a full-screen marketing sequence. It puts a banner into the banner container
 * through NativeAdBannerManager and overrides Back to step to FiveActivity. Its start button opens
 * either the first bonus page or MainActivity, chosen by SplashActivity.bonusEnabled.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.Extra.BonusActivity1;
import download.movie.media.app.hd.video.social.browser.R;

public class SixActivtiy extends AppCompatActivity {

    /**
     * Back starts a fresh FiveActivity and finishes this page, so stepping back always lands on
     * FiveActivity whatever sits below in the stack.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(SixActivtiy.this, FiveActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_six);

        LinearLayout banner = findViewById(R.id.banner);
        NativeAdBannerManager.showBannerAd(SixActivtiy.this, banner);

        // the marketing pages end in the bonus pages or the app, as the settings say
        View btnstart = findViewById(R.id.btnstart);
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bonusEnabled is read on each click, so a change made after this page opened
                // still counts. This page is not finished, so it stays in the stack beneath the
                // next screen.
                Intent intent = new Intent(SixActivtiy.this, SplashActivity.bonusEnabled ? BonusActivity1.class : MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
