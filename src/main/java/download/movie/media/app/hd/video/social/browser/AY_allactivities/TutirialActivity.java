package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.hololo.tutorial.library.PermissionStep;
import com.hololo.tutorial.library.Step;
import com.hololo.tutorial.library.TutorialActivity;

import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class TutirialActivity extends TutorialActivity {
    @Override
    public final void i() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        PermissionStep permissionStep = new PermissionStep();
        permissionStep.w =new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionStep.q = getString(R.string.required_permissions);
        permissionStep.r = getString(R.string.permission_desc);
        permissionStep.u = R.color.white;
        permissionStep.t = R.drawable.tour_step_1;
        permissionStep.s = getString(R.string.grant_permission);
        u(permissionStep);
        Step.Builder builder = new Step.Builder();
        builder.a.q = getString(R.string.player_step1);
        builder.a.r = getString(R.string.tour_desp_1);
        builder.a.u = R.color.white;
        builder.a.t = R.drawable.tour_step_1;
        builder.a.s = getString(R.string.grant_permission);
        Step step = builder.a;
        u(step);
        Step.Builder builder2 = new Step.Builder();
        builder2.a.q = getString(R.string.hidden_files);
        builder2.a.r = getString(R.string.tour_desp_2);
        builder2.a.u = R.color.white;
        builder2.a.t = R.drawable.tour_step_2;
        builder2.a.s = getString(R.string.tour_summary_2);
        Step step2 = builder2.a;
        u(step2);
        Step.Builder builder3 = new Step.Builder();
        builder3.a.q = getString(R.string.privacy);
        builder3.a.r = getString(R.string.tour_desp_3);
        builder3.a.u = R.color.white;
        builder3.a.t = R.drawable.tour_step_3;
        builder3.a.s = getString(R.string.tour_summary_3);
        Step step3 = builder3.a;
        u(step3);
    }
}
