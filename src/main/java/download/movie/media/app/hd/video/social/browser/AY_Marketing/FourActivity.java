/*
 * Lets the user turn any of three option rows on and off, then move on to FiveActivity; Back
 * returns to ThreeActivity. Each row has its own boolean flag, LinearLayout and TextView. A click
 * flips the flag and swaps the row's background drawable and text color to match. The three
 * toggles are independent, so any combination, including none, can be selected. The next button
 * does not read them.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;

public class FourActivity extends AppCompatActivity {

    /**
     * The row containers and their labels pair up by suffix: option_one goes with tv_one and
     * isSelected_one, and likewise for two and three.
     */
    public LinearLayout option_one, option_two, option_three;
    public TextView tv_one, tv_two, tv_three;
    /**
     * The flags start false on every creation, which matches the unselected branch of each
     * listener. They live only in this instance and are not saved, so a recreated activity starts
     * with all three false.
     */
    public boolean isSelected_one = false;
    public boolean isSelected_two = false;
    public boolean isSelected_three = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_four);


        View btnext=findViewById(R.id.btn_next_four);
        btnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This proceeds whatever options are selected and leaves this screen on the back
                // stack.
                Intent intent=new Intent(FourActivity.this,FiveActivity.class);
                startActivity(intent);
            }
        });

        option_one = findViewById(R.id.option_one);
        option_two = findViewById(R.id.option_two);
        option_three = findViewById(R.id.option_three);

        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        tv_three = findViewById(R.id.tv_three);

        // each option toggles between selected and unselected look
        option_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag alone picks the branch, so the look always follows it. From false, the
                // row gets button_design with white text. From true, it returns to button_testing
                // with black text.
                if (!isSelected_one) {
                    isSelected_one = true;
                    option_one.setBackgroundResource(R.drawable.button_design);
                    tv_one.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isSelected_one = false;
                    option_one.setBackgroundResource(R.drawable.button_testing);
                    tv_one.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        option_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected_two) {
                    isSelected_two = true;
                    option_two.setBackgroundResource(R.drawable.button_design);
                    tv_two.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isSelected_two = false;
                    option_two.setBackgroundResource(R.drawable.button_testing);
                    tv_two.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        option_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected_three) {
                    isSelected_three = true;
                    option_three.setBackgroundResource(R.drawable.button_design);
                    tv_three.setTextColor(getResources().getColor(R.color.white));
                } else {
                    isSelected_three = false;
                    option_three.setBackgroundResource(R.drawable.button_testing);
                    tv_three.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });


    }
    @Override
    public final void onBackPressed() {
        // Back launches ThreeActivity and finishes this screen, so the current selections are
        // dropped with it.
        Intent intent = new Intent(FourActivity.this, ThreeActivity.class);
        startActivity(intent);
        finish();
    }
}
