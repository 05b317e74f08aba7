/*
 * Shows the fifth screen full-screen, passes its banner container to
 * NativeAdBannerManager.showBannerAd, and links to the screens on either side: the done button
 * opens SixActivtiy, and Back returns to FourActivity.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.R;

public class FiveActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        // Back starts FourActivity and finishes this screen rather than calling super, so this
        // instance is gone after leaving this way.
        Intent intent = new Intent(FiveActivity.this, FourActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_five);

        LinearLayout banner = findViewById(R.id.banner);

        NativeAdBannerManager.showBannerAd(FiveActivity.this, banner);


        View btndone = findViewById(R.id.btndone);
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the back stack beneath
                // SixActivtiy.
                Intent intent = new Intent(FiveActivity.this, SixActivtiy.class);
                startActivity(intent);
            }
        });

    }
}
