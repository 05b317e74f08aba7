/*
 * Hosts the main screen: one frame container whose fragment is chosen from the launch intent at
 * creation and later swapped by the bottom navigation bar. The back key first returns to
 * FragmentBrowser, then walks the web view's history, and only when no history is left finishes,
 * opens an exit screen or asks for a second press. The Progress, Completed, VPN and home items
 * first check shouldShowPromo, and a shown promo dialog leads to ServeyAct1 instead of the
 * section. Static fields hold tab state and the current section name for other classes to read.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.ExitActivity;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_IntroAct.ServeyAct1;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentCompleted;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentProgress;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.VPNBrowserFragment;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to "Videoplayer" when the home item is chosen; static, so other classes can read it
     * without a reference to this activity.
     */
    public static String currentSection = "";
    public static int currentTabIndex;
    public static ArrayList<TabWebView> tabList;
    public BottomNavigationView bottomNav;
    /**
     * Fragment picked by the latest bottom-nav selection. It is reset to null on each selection,
     * so null after the branch means nothing should be swapped in. The onCreate local of the same
     * name shadows it, so the first fragment is never stored here.
     */
    public Fragment currentFragment = null;
    /**
     * True for two seconds after the first back press on the double-press exit path; a second
     * press inside that window calls finishAffinity.
     */
    public boolean exitPending = false;
    /**
     * True only when SplashActivity.promoEnabled is set and the "dialogShown" flag in
     * "MyPrefsFile" is still false; a missing key reads as false.
     */
    public static boolean shouldShowPromo(Activity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        boolean dialogShown = sharedPreferences.getBoolean("dialogShown", false);
        if (SplashActivity.promoEnabled && !dialogShown) {
            return true;
        }
        return false;
    }

    /**
     * Builds the promo dialog from the promo_banner layout. Tapping the banner image asks
     * AdHandler for an interval ad, and only when its callback fires is the dialog dismissed and
     * ServeyAct1 opened.
     */
    public static void showPromo(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.promo_banner, null);
        ImageView promoImage = dialogView.findViewById(R.id.promoBanner);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background removes the default dialog frame, so only the inflated
        // banner shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AdHandler.getInstance().showAdAtInterval(activity, new AdHandler.AdCallback() {

                    @Override
                    public void onAdFinished() {
                        // Dismissing inside the callback keeps the dialog up until the ad flow
                        // reports it is done.
                        dialog.dismiss();
                        Intent i = new Intent(activity, ServeyAct1.class);
                        activity.startActivity(i);

                    }
                });
            }

        });

        dialog.show();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) { // Handle permission request result
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                    Toast.makeText(this, "Exact alarm permission is required to proceed.", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    @Override
    public final void onBackPressed() {
        Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        if (!(shownFragment instanceof FragmentBrowser)) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout, new FragmentBrowser(), null);
            transaction.commit();
            // Keeps the bar's highlight in step with the fragment just swapped in.
            bottomNav.setSelectedItemId(R.id.browser);


        } else {

            if (fragment instanceof VPNBrowserFragment) {
                // Check if it's the VPNBrowserFragment before accessing webView
                VPNBrowserFragment vpnFragment = (VPNBrowserFragment) fragment;

                // Check if webView is not null before accessing canGoBack
                if (vpnFragment.webView != null && vpnFragment.webView.canGoBack()) {
                    if (vpnFragment.webView != null && vpnFragment.webView.canGoBack()) {
                        vpnFragment.webView.goBack();
                    }

                } else {

                    super.onBackPressed();
                }
            } else {

                // The canGoBack check reads the static FragmentBrowser.currentWebView, and the
                // branch below reaches the same field through the shown fragment.
                if (FragmentBrowser.currentWebView != null && FragmentBrowser.currentWebView.canGoBack()) {


                    FragmentBrowser fragmentBrowser = (FragmentBrowser) shownFragment;

                    // A current page whose original URL is "about:blank" is treated as the home
                    // page. Going back from it hides homeLayout and shows webViewContainer and the
                    // action bar, with the show/hide animation turned off.
                    if (fragmentBrowser.currentWebView.getOriginalUrl().equals("about:blank")) {
                        fragmentBrowser.currentWebView.goBack();
                        fragmentBrowser.homeLayout.setVisibility(View.GONE);
                        fragmentBrowser.webViewContainer.setVisibility(View.VISIBLE);
                        ((AppCompatActivity) fragmentBrowser.requireActivity()).getSupportActionBar().show();
                        ((AppCompatActivity) fragmentBrowser.requireActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
                    } else {
                        // Looks at the entry just before the current one before moving. Because
                        // canGoBack was true, index current-1 is at least 0. Example: history
                        // [about:blank, page], current index 1, so entry 0 is about:blank and the
                        // home screen is restored before goBack lands on it.
                        WebBackForwardList history = fragmentBrowser.currentWebView.copyBackForwardList();
                        if ("about:blank".equals(history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl())) {

                            fragmentBrowser.homeLayout.setVisibility(View.VISIBLE);
                            fragmentBrowser.webViewContainer.setVisibility(View.GONE);
                            fragmentBrowser.showHomeScreen();

                        }
                        fragmentBrowser.currentWebView.goBack();
                    }
                } else {

                    // No web history is left, so three exit styles apply in priority order. With
                    // backAdEnabled, an ad plays and then finish() runs. With exitScreenMode
                    // "show", an ad plays and then ExitActivity starts, and this activity is not
                    // finished. Otherwise the double-press rule applies.
                    if (SplashActivity.backAdEnabled) {

                        AdHandler.getInstance().showAdAlternate(MainActivity.this, new AdHandler.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                finish();
                            }
                        });
                    } else {
                        if (SplashActivity.exitScreenMode.equals("show")) {
                            AdHandler.getInstance().showAdAlternate(MainActivity.this, new AdHandler.AdCallback() {

                                @Override
                                public void onAdFinished() {

                                    Intent i = new Intent(MainActivity.this, ExitActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else {
                            if (exitPending) {
                                // finishAffinity closes this activity and the activities below it
                                // in the task that share its affinity.
                                finishAffinity();

                            } else {
                                exitPending = true;
                                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                                // Handler() with no argument posts to the main thread's looper.
                                // Example: a press at 0 s shows the toast, a press at 1.5 s exits,
                                // and a press at 2.5 s would show the toast again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exitPending = false;
                                    }
                                }, 2000);

                            }
                        }

                    }
                }
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (SplashActivity.customAdEnabled) {
            CustomAd.openAd(this);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!shouldShowRequestPermissionRationale("112")) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    try {
                        // Code 112 is the one onRequestPermissionsResult filters on. Any exception
                        // from the request is swallowed so startup goes on.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 112);
                    } catch (Exception e) {
                    }
                }
            }
        }
        bottomNav = findViewById(R.id.bottom_navigation);
        // A null tint list draws icons in their own colors, which the listener relies on when it
        // swaps selected and unselected drawables.
        bottomNav.setItemIconTintList(null);

        Intent intent = getIntent();
        Fragment currentFragment;
        // A "url" extra that is absent reaches the fragment as null, still marked as a new tab.
        if (intent.hasExtra("addNewTab")) {
            currentFragment = new FragmentBrowser();
            String url = intent.getStringExtra("url");
            Bundle args = new Bundle();
            args.putBoolean("addNewTab", true);
            args.putString("url", url);
            currentFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout, currentFragment, null);
            transaction.commit();
            bottomNav.setSelectedItemId(0);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String viewUrl;
            if (intent.getData() != null) {
                Uri data = getIntent().getData();
                String scheme = data.getScheme();
                String ssp = data.getEncodedSchemeSpecificPart();
                viewUrl = scheme + "://" + ssp;
            } else {
                viewUrl = null;
            }
            System.out.println("stringExtra = " + viewUrl);
            FragmentTransaction transaction;
            // With a URL, the fragment gets the same new-tab arguments as above. Without intent
            // data, a plain FragmentBrowser opens.
            if (viewUrl != null) {
                currentFragment = new FragmentBrowser();
                Bundle args2 = new Bundle();
                args2.putBoolean("addNewTab", true);
                args2.putString("url", viewUrl);
                currentFragment.setArguments(args2);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, currentFragment, null);
            } else {
                transaction = getSupportFragmentManager().beginTransaction();
                currentFragment = new FragmentBrowser();
                transaction.replace(R.id.framelayout, currentFragment, null);
            }
            transaction.commit();
            bottomNav.setSelectedItemId(R.id.browser);

        } else {

            // A plain launch always starts on a fresh FragmentBrowser.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            currentFragment = new FragmentBrowser();
            transaction.replace(R.id.framelayout, currentFragment, null);
            transaction.commit();
            bottomNav.setSelectedItemId(R.id.browser);


        }

        // Runs only when exactAlarmEnabled is set, on API 31+. The dialog appears on every
        // onCreate while exact alarms are not allowed. Its positive button opens the system
        // settings screen with code 1001 so onActivityResult rechecks, and the negative button
        // only dismisses.
        if (SplashActivity.exactAlarmEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage(R.string.permission_required);
                    builder.setPositiveButton(getString(R.string.allow_permission), (dialog, which) -> {
                        Intent exactAlarmIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        startActivityForResult(exactAlarmIntent, 1001);
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                }
            }
        }


        // Each selection clears the field and swaps all four icons so only the chosen item shows
        // its active drawable. If the chosen fragment type is already shown, true is returned with
        // no transaction. When the promo shows instead, the field stays null, so no swap happens
        // but the item still becomes selected. The home item opens Activity_FolderVideo through
        // FolderVideoCallback rather than swapping a fragment.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            this.currentFragment = null;

            bottomNav.getMenu().findItem(R.id.browser).setIcon(itemId == R.id.browser ? R.drawable.brower2 : R.drawable.frontbrowser);
            bottomNav.getMenu().findItem(R.id.Progress).setIcon(itemId == R.id.Progress ? R.drawable.downloading1_streamline_unicons : R.drawable.downloading_streamline_unicons);
            bottomNav.getMenu().findItem(R.id.Completed).setIcon(itemId == R.id.Completed ? R.drawable.download_done_streamline_unicons : R.drawable.downloaded_streamline_unicons);
            bottomNav.getMenu().findItem(R.id.VPN).setIcon(itemId == R.id.VPN ? R.drawable.vpnicon : R.drawable.front_vpnicon);

            Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (itemId != R.id.browser) {
                if (itemId != R.id.Progress) {
                    if (itemId == R.id.VPN) {
                        if (!shouldShowPromo(this)) {
                            if (shownFragment == null || !(shownFragment instanceof VPNBrowserFragment)) {
                                this.currentFragment = new VPNBrowserFragment();
                            } else {
                                return true;
                            }
                        } else {
                            showPromo(this);
                        }
                    } else if (itemId == R.id.home) {
                        // Set before the promo check, so the section name changes even when the
                        // promo dialog appears instead.
                        currentSection = "Videoplayer";
                        if (!shouldShowPromo(this)) {
                            AdHandler.getInstance().showAdAtInterval(this, new FolderVideoCallback(this));
                        } else {
                            showPromo(this);
                        }
                    } else if (itemId == R.id.Completed) {
                        if (!shouldShowPromo(this)) {
                            if (shownFragment == null || !(shownFragment instanceof FragmentCompleted)) {
                                this.currentFragment = new FragmentCompleted();
                            } else {
                                return true;
                            }
                        } else {
                            showPromo(this);
                        }
                    }
                } else {
                    if (!shouldShowPromo(this)) {
                        if (shownFragment == null || !(shownFragment instanceof FragmentProgress)) {
                            this.currentFragment = new FragmentProgress();
                        } else {
                            return true;
                        }
                    } else {
                        showPromo(this);
                    }
                }
            } else {
                if (shownFragment == null || !(shownFragment instanceof FragmentBrowser)) {
                    this.currentFragment = new FragmentBrowser();
                } else {
                    return true;
                }
            }
            // Null here covers the promo path, the home item and any unmatched id. The selection
            // is accepted without a transaction.
            if (this.currentFragment == null) return true;
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, this.currentFragment, null);
                // Adds the transaction to the back stack without a name
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            } catch (Exception ignored) {
                return true;
            }
        });

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 112) {
            return;
        }
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

}
