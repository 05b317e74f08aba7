/*
 * Shows the third screen. Its next button opens FourActivity and keeps this screen on the back
 * stack. Back starts TwoActivity and finishes this screen.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;

public class ThreeActivity  extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        // super is not called, so every Back press goes through this explicit launch of
        // TwoActivity followed by finish.
        Intent intent=new Intent(ThreeActivity.this,TwoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three);
        View btnext =  findViewById(R.id.btn_next_three);
          btnext.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(ThreeActivity.this,FourActivity.class);
                  startActivity(intent);
              }
          });
    }
}
