/*
 * Runs the last survey screen, with the same four-option highlighting as the earlier screens,
 * driven by answerChosen. Its submit button behaves differently: every tap first goes through
 * AdHandler.showAdAtInterval, and only inside onAdFinished does it check whether an option was
 * chosen. With a choice, it saves a dialogShown flag in the private MyPrefsFile preferences, then
 * opens either Activity_FolderVideo or MainActivity depending on MainActivity.currentSection,
 * clearing the screens above that target. Without a choice, it shows a toast after the ad. Back
 * waits for an AdHandler callback before it finishes.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import android.content.Intent;
import android.content.SharedPreferences;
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
import download.movie.media.app.hd.video.social.browser.AY_Player.Activity_FolderVideo;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

public class ServeyAct6 extends AppCompatActivity {


    public TextView optionOne;
    public TextView optionTwo;
    public TextView optionThree;
    public TextView optionFour;



    /**
     * Set to 1 by any option tap and read only inside the submit callback, so its value is taken
     * at the moment the ad finishes, not at the moment submit is tapped.
     */
    public int answerChosen = 0;




    /**
     * Called by each option listener before that listener paints its own option; the option fields
     * must already be bound.
     */
    public static void resetOptions(ServeyAct6 act){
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


        // Finishing waits for AdHandler to call back; the default back behaviour is not invoked.
        AdHandler.getInstance().showAdAlternate(ServeyAct6.this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        });

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_servey6);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        LinearLayout linearLayout = findViewById(R.id.linear);
        NativeAdBannerManager.showBannerAd( this,linearLayout);




        optionOne = findViewById(R.id.quiz_option1);
        optionTwo = findViewById(R.id.quiz_option2);
        optionThree = findViewById(R.id.quiz_option3);
        optionFour = findViewById(R.id.quiz_option4);
        // Kept as a local variable here because only the anonymous listener below uses it.
        TextView submitView = findViewById(R.id.quiz_submit);



        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection check sits inside this callback, so an ad request is made on every
                // submit tap, even with no option chosen, and the reminder toast appears only
                // after onAdFinished.
                AdHandler.getInstance().showAdAtInterval(ServeyAct6.this, new AdHandler.AdCallback() {
                    @Override
                    public void onAdFinished() {







                        // MODE_PRIVATE limits the file to this app; the file name and the key are
                        // plain strings, so any other reader must spell them exactly the same way.
                        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);


                        if (answerChosen == 1) {

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("dialogShown", true); // Save the flag
                            // apply returns at once and writes to disk in the background, so the
                            // navigation below does not wait for storage.
                            editor.apply();





                            Intent i;
                            // The target depends on a static field of MainActivity; equals is
                            // called on currentSection, so the field must be non-null when this
                            // runs. For example, the value "Videoplayer" leads to
                            // Activity_FolderVideo, and any other value leads to MainActivity.
                            if (MainActivity.currentSection.equals("Videoplayer")) {
                                i = new Intent(ServeyAct6.this, Activity_FolderVideo.class);

                            } else {
                                i = new Intent(ServeyAct6.this, MainActivity.class);
                            }
                            // CLEAR_TOP means that if the target already exists in the task, every
                            // activity above it is finished and the target comes to the front;
                            // finish() then closes this screen in every case.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(ServeyAct6.this, "Select any one answer.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });




            }
        });

        // These option listeners are attached after submit's, which is harmless because none of
        // them acts until a tap.
        optionOne.setOnClickListener(new OptionOneListener());
        optionTwo.setOnClickListener(new OptionTwoListener());
        optionThree.setOnClickListener(new OptionThreeListener());
        optionFour.setOnClickListener(new OptionFourListener());


    }


    public class OptionOneListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Repaints all four options grey before this one is highlighted, so a single
            // highlighted option is what the user sees as the current answer.
            resetOptions(ServeyAct6.this);

            optionOne.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionOne.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;
        }
    }





    public class OptionTwoListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            resetOptions(ServeyAct6.this);

            optionTwo.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionTwo.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }



    public class OptionThreeListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct6.this);

            optionThree.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionThree.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }

    public class OptionFourListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            resetOptions(ServeyAct6.this);

            optionFour.setBackground(getResources().getDrawable(R.drawable.selected_bg));
            optionFour.setTextColor(getResources().getColor(R.color.white));

            answerChosen = 1;

        }
    }



}
