/*
 * Shows the settings layout with an up arrow and the title "Settings", first opening CustomAd when
 * SplashActivity.customAdEnabled is set. The action bar is used without a null check, so the theme
 * must provide one.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class SettingsActivityMain extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
    }
}
