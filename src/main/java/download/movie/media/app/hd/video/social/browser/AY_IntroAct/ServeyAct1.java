/*
 * Shows the first intro survey screen, with four selectable answer options, a next button and ad
 * calls on entry and exit. onCreate loads the layout, may open an ad when SplashActivity.v1 is
 * set, fills the banner container and wires a listener to each option and to the button. Each
 * option listener calls resetOptions to grey out all four options, then highlights its own option
 * and sets answered to 1. The next listener moves on to ServeyAct2 through AdHandler once answered
 * is 1; otherwise it shows a toast.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class ServeyAct1 extends AppCompatActivity {

    public TextView nextButton;
    /**
     * Set to 1 by any option tap and never reset on this screen, so after one tap the next button
     * always proceeds.
     */
    public int answered = 0;
    public TextView option1View, option2View, option3View, option4View;

    /**
     * super.onBackPressed is not called, so the screen closes only through the finish callback
     * handed to AdHandler.
     */
    @Override
    public final void onBackPressed() {
        AdHandler.getInstance().showAdAlternate(this, this::finish);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_survey1);
        // CustomAd.openAd runs only if the static SplashActivity.v1 flag is true when the screen
        // is created.
        if (SplashActivity.v1)
            CustomAd.openAd(this);
        NativeAdBannerManager.showBannerAd(this, findViewById(R.id.banner_container));
        getIntent().getStringExtra("socialMediaName");

        // Initialize views
        option1View = findViewById(R.id.option1);
        option2View = findViewById(R.id.option2);
        option3View = findViewById(R.id.option3);
        option4View = findViewById(R.id.option4);
        // All five views must be found before their listeners are set below, and resetOptions also
        // depends on these fields being non-null.
        nextButton = findViewById(R.id.bottom_nxt_btn);

        // Set click listeners for options
        option1View.setOnClickListener(new FirstOptionListener());

        option2View.setOnClickListener(new SecondOptionListener());

        option3View.setOnClickListener(new ThirdOptionListener());

        option4View.setOnClickListener(new FourthOptionListener());

        // Set click listener for next button
        nextButton.setOnClickListener(new NextButtonListener());
    }

    public class FirstOptionListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Resetting first clears any earlier highlight, so exactly one option is blue after
            // each tap.
            resetOptions(ServeyAct1.this);
            option1View.setBackground(getResources().getDrawable(R.drawable.rounded_background_blue));
            option1View.setTextColor(getResources().getColor(R.color.Main_Blue));
            answered = 1;
        }
    }

    /**
     * Same steps as FirstOptionListener, applied to the second option.
     */
    public class SecondOptionListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct1.this);
            option2View.setBackground(getResources().getDrawable(R.drawable.rounded_background_blue));
            option2View.setTextColor(getResources().getColor(R.color.Main_Blue));
            answered = 1;
        }
    }

    /**
     * Same steps as FirstOptionListener, applied to the third option.
     */
    public class ThirdOptionListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct1.this);
            option3View.setBackground(getResources().getDrawable(R.drawable.rounded_background_blue));
            option3View.setTextColor(getResources().getColor(R.color.Main_Blue));
            answered = 1;
        }
    }

    /**
     * Same steps as FirstOptionListener, applied to the fourth option.
     */
    public class FourthOptionListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct1.this);
            option4View.setBackground(getResources().getDrawable(R.drawable.rounded_background_blue));
            option4View.setTextColor(getResources().getColor(R.color.Main_Blue));
            answered = 1;
        }
    }

    public class NextButtonListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (answered == 1) {
                // Starting ServeyAct2 and finishing happen inside the callback, so navigation
                // waits for AdHandler to run it; finish removes this screen from the back stack.
                AdHandler.getInstance().showAdAtInterval(ServeyAct1.this, () -> {

                    startActivity(new Intent(ServeyAct1.this, ServeyAct2.class));
                    finish();
                });

            } else {
                Toast.makeText(ServeyAct1.this, "Select any one answer.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static and given the activity explicitly; it returns all four options to the gray background
     * and the Text colour, which each option listener relies on before applying its own blue
     * highlight.
     */
    public static void resetOptions(ServeyAct1 act) {
        act.option1View.setBackground(act.getResources().getDrawable(R.drawable.rounded_background_gray));
        act.option2View.setBackground(act.getResources().getDrawable(R.drawable.rounded_background_gray));
        act.option3View.setBackground(act.getResources().getDrawable(R.drawable.rounded_background_gray));
        act.option4View.setBackground(act.getResources().getDrawable(R.drawable.rounded_background_gray));
        act.option1View.setTextColor(act.getResources().getColor(R.color.Text));
        act.option2View.setTextColor(act.getResources().getColor(R.color.Text));
        act.option3View.setTextColor(act.getResources().getColor(R.color.Text));
        act.option4View.setTextColor(act.getResources().getColor(R.color.Text));
    }
}
