package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import download.movie.media.app.hd.video.social.browser.R;

public class ThreeActivity  extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        Intent intent=new Intent(ThreeActivity.this,TwoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three);
        View btnext =  findViewById(2131362186);
          btnext.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(ThreeActivity.this,FourActivity.class);
                  startActivity(intent);
              }
          });
    }
}
