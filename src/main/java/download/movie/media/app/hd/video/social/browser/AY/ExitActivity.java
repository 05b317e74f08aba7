/*
 * Exit confirmation screen. It fills the native_ads container through NativeAdManager. Yes closes
 * every activity in the task with finishAffinity, and no finishes only this screen.
 */
package download.movie.media.app.hd.video.social.browser.AY;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;

public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        NativeAdManager.showNativeAd(this, findViewById(R.id.native_ads));
        findViewById(R.id.btn_exit_yes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.btn_exit_no).setOnClickListener(view -> finish());
    }
}
