/*
 * Runs the fourth survey screen, which offers four tappable options and a submit button. On start
 * it puts a banner ad into the layout's linear container and, when the splash flag allows, also
 * opens a custom ad. Each option listener repaints all four options as unselected through
 * resetOptions, then highlights its own option and sets answerChosen. The submit listener reads
 * that shared field: with a selection it waits for AdHandler's callback and then opens ServeyAct5;
 * without one it shows a toast. The back press also waits for an AdHandler callback before it
 * finishes the screen.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

public class ServeyAct4 extends AppCompatActivity {


    public TextView  submitView;

    public TextView optionOne;
    public TextView optionTwo;
    public TextView optionThree;
    public TextView optionFour;



    /**
     * Every option tap sets this to 1 and nothing here resets it, so it records only that some
     * option was picked, not which one; submit cannot tell the four options apart.
     */
    public int answerChosen = 0;




    /**
     * Takes the activity as a parameter because it is static; call it only after onCreate has
     * bound the four option fields, since until then they are null and the first setBackground
     * would throw.
     */
    public static void resetOptions(ServeyAct4 act){
        act.optionOne.setBackground(act.getResources().getDrawable(R.drawable.unselected_option));
        act.optionTwo.setBackground(act.getResources().getDrawable(R.drawable.unselected_option));
        act.optionThree.setBackground(act.getResources().getDrawable(R.drawable.unselected_option));
        act.optionFour.setBackground(act.getResources().getDrawable(R.drawable.unselected_option));


        act.optionOne.setTextColor(act.getResources().getColor(R.color.grey));
        act.optionTwo.setTextColor(act.getResources().getColor(R.color.grey));
        act.optionThree.setTextColor(act.getResources().getColor(R.color.grey));
        act.optionFour.setTextColor(act.getResources().getColor(R.color.grey));

    }

    @Override
    public final void onBackPressed() {


        // Finishing is deferred to onAdFinished and super.onBackPressed is not called, so the
        // screen closes only when AdHandler invokes the callback.
        AdHandler.getInstance().showAdAlternate(ServeyAct4.this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_servey4);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        // Layout activity_servey4 must contain a view with id linear, because the banner manager
        // receives that view as its container.
        LinearLayout linearLayout = findViewById(R.id.linear);
        NativeAdBannerManager.showBannerAd( this,linearLayout);




        // These lookups must come after setContentView, because findViewById searches only the
        // layout that is already inflated.
        optionOne = findViewById(R.id.quiz_option1);
        optionTwo = findViewById(R.id.quiz_option2);
        optionThree = findViewById(R.id.quiz_option3);
        optionFour = findViewById(R.id.quiz_option4);
        submitView = findViewById(R.id.quiz_submit);



        optionOne.setOnClickListener(new OptionOneListener());
        optionTwo.setOnClickListener(new OptionTwoListener());
        optionThree.setOnClickListener(new OptionThreeListener());
        optionFour.setOnClickListener(new OptionFourListener());
        submitView.setOnClickListener(new SubmitListener());

    }

    public class OptionOneListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Clearing all four options first keeps only one highlighted at a time; for example,
            // tapping option two after option one turns one grey again before two turns white.
            resetOptions(ServeyAct4.this);

            optionOne.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionOne.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;
        }
    }





    public class OptionTwoListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            resetOptions(ServeyAct4.this);

            optionTwo.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionTwo.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }



    public class OptionThreeListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct4.this);

            optionThree.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionThree.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }

    public class OptionFourListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct4.this);

            optionFour.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionFour.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }
    public class SubmitListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            // A value of 0 means no option has been tapped since the screen was created.
            if (answerChosen == 1) {

                // Navigation happens inside the callback, so the next screen opens only after
                // AdHandler reports the ad finished; finish() then removes this screen, so going
                // back from ServeyAct5 does not return here.
                AdHandler.getInstance().showAdAtInterval(ServeyAct4.this, new AdHandler.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Continue to the next survey screen once the ad is done
                            Intent i = new Intent(ServeyAct4.this, ServeyAct5.class);
                            startActivity(i);
                            finish();

                    }
                });








           } else {
                Toast.makeText(ServeyAct4.this, "Select any one answer.", Toast.LENGTH_SHORT).show();
            }


        }
    }


}
