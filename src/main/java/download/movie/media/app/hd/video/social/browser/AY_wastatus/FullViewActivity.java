/*
 * Shows a swipeable ViewPager of the files passed in the ImageDataFile extra, starting at the
 * Position extra, with share, delete and back controls. The field position is the shared cursor:
 * onPageSelected keeps it on the visible page, and the delete and share handlers read it to pick
 * the File from files. Deleting asks for confirmation in a dialog and removes the file from disk;
 * only if that succeeds does removeItem drop it from the list, and removeItem leaves the screen
 * once the list is empty. The back button, the home menu item and system back all go through
 * onBackPressed, which finishes the activity from an AdHandler callback.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.util.ArrayList;

public class FullViewActivity extends AppCompatActivity {
    public ArrayList files;
    public ShowImagesAdapter adapter;
    /**
     * Holds this activity for use as a Context inside listeners; it is reassigned in onResume.
     */
    public FullViewActivity activity;
    public ImageView backButton;
    public FloatingActionButton deleteButton;
    /**
     * Index of the page on screen, 0 unless the Position extra or a page change sets it.
     */
    public int position = 0;
    public FloatingActionButton shareButton;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ay_fullview);
        // CustomAd.openAd runs only when SplashActivity.v1 is true at creation.
        if (SplashActivity.v1) {
            CustomAd.openAd(this);
        }
        NativeAdBannerManager.showBannerAd(this, findViewById(R.id.banner_Ad));
        this.backButton = findViewById(R.id.back_button);
        this.deleteButton = findViewById(R.id.delete_button);
        this.shareButton = findViewById(R.id.share_button);
        findViewById(R.id.mTopToolbar);
        this.viewPager = findViewById(R.id.view_pager);
        this.activity = this;
        if (getIntent().getExtras() != null) {
            this.files = (ArrayList) getIntent().getSerializableExtra("ImageDataFile");
            this.position = getIntent().getIntExtra("Position", 0);
        }
        ShowImagesAdapter showImagesAdapter = new ShowImagesAdapter();
        showImagesAdapter.context = this;
        // The adapter gets the same list reference as files, so removals made in removeItem are
        // what it shows after notifyDataSetChanged.
        showImagesAdapter.imageList = files;
        showImagesAdapter.fullViewActivity = this;
        showImagesAdapter.inflater = LayoutInflater.from(this);
        this.adapter = showImagesAdapter;
        this.viewPager.setAdapter(showImagesAdapter);
        // Jumps to the chosen page before the listener is attached; position already matches it
        // from the extra.
        this.viewPager.setCurrentItem(this.position);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int page) {
                FullViewActivity.this.position = page;
                System.out.println("Current position==" + FullViewActivity.this.position);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FullViewActivity.this.activity);
                builder.setPositiveButton(FullViewActivity.this.getResources().getString(R.string.text_delete_complete), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // If File.delete returns false, for example because the file no longer
                        // exists, the list and pager stay unchanged and no toast appears.
                        if (((File) files.get(FullViewActivity.this.position)).delete()) {
                            FullViewActivity.this.removeItem(FullViewActivity.this.position);
                        }
                    }
                });
                builder.setNegativeButton(FullViewActivity.this.getResources().getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle(FullViewActivity.this.getResources().getString(R.string.text_delete));
                dialog.show();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any name containing .mp4 goes to Utils.shareVideo and every other name to
                // Utils.shareImage; the return keeps both from running.
                if (((File) files.get(FullViewActivity.this.position)).getName().contains(".mp4")) {
                    Log.d("SSSSS", "onClick: " + files.get(FullViewActivity.this.position));
                    Utils.shareVideo(FullViewActivity.this.activity, ((File) files.get(FullViewActivity.this.position)).getPath());
                    return;
                }
                Utils.shareImage(FullViewActivity.this.activity, ((File) files.get(FullViewActivity.this.position)).getPath());
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackButtonClick(view);
            }
        });
    }

    /**
     * Removes by index and refreshes the pager. For example, with three files, deleting index 1
     * leaves two and the screen stays open, while deleting the only file empties the list and
     * triggers onBackPressed.
     */
    public final void removeItem(int position) {
        this.files.remove(position);
        this.adapter.notifyDataSetChanged();
        Toast toast = Toast.makeText(this.activity, getResources().getString(R.string.item_delete), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        if (this.files.size() == 0) {
            onBackPressed();
        }
    }

    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        // finish is called only inside onAdFinished, so the activity stays open until AdHandler
        // calls back.
        AdHandler.showAdAlternate(this, new AdHandler.AdCallback() {
            @Override
            public final void onAdFinished() {
                FullViewActivity.this.finish();
            }
        });

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home item takes the same ad-then-finish path as the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.activity = this;
    }
}
