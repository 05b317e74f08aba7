/*
 * Shows the second screen. Its next button opens ThreeActivity without finishing this one. Back
 * starts OneActivity and finishes this screen.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;

public class TwoActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        // If this launches a new OneActivity, its onCreate resets the list selection to the first
        // country and its exit flag starts false.
        Intent intent=new Intent(TwoActivity.this,OneActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two);

        View buttonnext = findViewById(R.id.btn_next_two);

        buttonnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TwoActivity.this,ThreeActivity.class);
                startActivity(intent);
            }
        });



    }
}
