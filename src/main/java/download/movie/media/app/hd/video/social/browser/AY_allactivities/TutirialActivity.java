/*
 * Runs a four-page onboarding flow on the hololo tutorial library: a permission page for external
 * storage read and write, then three information pages. When the library calls finishTutorial,
 * MainActivity starts and this activity finishes. CustomAd opens first when
 * SplashActivity.customAdEnabled is set.
 */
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
    public final void finishTutorial() {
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
        // The first page carries the permission list that the tutorial library requests:
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
        PermissionStep permissionStep = new PermissionStep();
        permissionStep.permissions =new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionStep.title = getString(R.string.required_permissions);
        permissionStep.content = getString(R.string.permission_desc);
        // The color is given as a resource id (R.color.white), not a resolved color value.
        permissionStep.backgroundColor = R.color.white;
        permissionStep.drawable = R.drawable.tour_step_1;
        permissionStep.summary = getString(R.string.grant_permission);
        addFragment(permissionStep);
        // Each Step.Builder's step is filled field by field and added directly, with no build
        // call. Pages are added in the order permission, player, hidden files, privacy.
        Step.Builder builder = new Step.Builder();
        builder.step.title = getString(R.string.player_step1);
        builder.step.content = getString(R.string.tour_desp_1);
        builder.step.backgroundColor = R.color.white;
        builder.step.drawable = R.drawable.tour_step_1;
        // This page reuses the permission page's tour_step_1 drawable and grant_permission summary
        // string.
        builder.step.summary = getString(R.string.grant_permission);
        Step step = builder.step;
        addFragment(step);
        Step.Builder builder2 = new Step.Builder();
        builder2.step.title = getString(R.string.hidden_files);
        builder2.step.content = getString(R.string.tour_desp_2);
        builder2.step.backgroundColor = R.color.white;
        builder2.step.drawable = R.drawable.tour_step_2;
        builder2.step.summary = getString(R.string.tour_summary_2);
        Step step2 = builder2.step;
        addFragment(step2);
        Step.Builder builder3 = new Step.Builder();
        builder3.step.title = getString(R.string.privacy);
        builder3.step.content = getString(R.string.tour_desp_3);
        builder3.step.backgroundColor = R.color.white;
        builder3.step.drawable = R.drawable.tour_step_3;
        builder3.step.summary = getString(R.string.tour_summary_3);
        Step step3 = builder3.step;
        addFragment(step3);
    }
}
