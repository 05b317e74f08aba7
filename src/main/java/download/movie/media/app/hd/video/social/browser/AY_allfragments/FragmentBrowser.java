/*
 * Hosts a tabbed web browser inside a fragment and turns pages' detected videos into download
 * requests. onCreateView builds the custom action bar, then picks or creates the visible tab from
 * the shared MainActivity.tabList and MainActivity.currentTabIndex and stores it in the static
 * currentWebView, which the menu, reload button and static helpers then drive. The about:blank URL
 * marks a tab as showing the home layout instead of a page. When a video is found, the download
 * bar routes Vimeo links through VimeoAsyncTask and other links straight to startDownload.
 * startDownload needs storage or video permission; without it the URL waits in pendingDownloadUrl
 * and is retried in onRequestPermissionsResult for request code 1000.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.VimeoDownloadFileData;
import download.movie.media.app.hd.video.social.browser.AY_allmodels.VimeoDownloadFileSubData;
import download.movie.media.app.hd.video.social.browser.AY_allutils.NetworkUtils;
import download.movie.media.app.hd.video.social.browser.AY_maindownloaderservice.Downloader_service;
import download.movie.media.app.hd.video.social.browser.AY_onlyinterface.WebViewCallBacks;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * RestrictedApi is suppressed because onCreateView casts the support action bar to
 * WindowDecorActionBar and calls its setDisplayOptions.
 */
@SuppressLint({"RestrictedApi", "WrongConstant"})
public class FragmentBrowser extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, WebViewCallBacks {
    // Static so other classes can read it; loaded from the "HomePageKey" preference in
    // onCreateView and kept current by onSharedPreferenceChanged, falling back to Google.
    public static String homePageUrl = "https://www.google.com";
    public EditText urlEditText;
    // Set by onVideoFound when the download bar is shown, and reset to null on every path that
    // hides that bar again: startDownload, the Vimeo result and onDestroy.
    public static String pendingDownloadName;
    // Remembered only when startDownload finds no permission, so the download can resume after the
    // user answers the permission request.
    public String pendingDownloadUrl = null;
    public DrawerLayout drawerLayout;
    public ProgressBar loadingProgressBar;
    public FrameLayout webViewContainer;
    // Static, so it outlives this fragment's view and is shared by every instance; onDestroy nulls
    // it, and the tab objects themselves survive in MainActivity.tabList.
    public static TabWebView currentWebView;
    // canReload and isLoading together pick what the reload button does: reload when canReload is
    // set, stop when only isLoading is set, and nothing when neither is.
    public boolean canReload = false;
    public boolean isLoading = false;
    public MenuItem tabCountMenuItem;
    public ImageButton reloadButton;
    public RelativeLayout downloadStatusLayout;
    public FragmentActivity hostActivity;

    public ImageView backButton, homeButton, searchButton, tabsButton;
    public LinearLayout homeLayout;
    public View actionBarView;
    // Parsed from the string preference "downloadLimitKey" each time the view is created; the
    // default "1" gives a limit of 1.
    public static int downloadLimit = 1;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        String limit = sPref.getString("downloadLimitKey", "1");
        if (limit != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric stored value, so the
            // preference must hold digits.
            downloadLimit = Integer.parseInt(limit);
        }
        // Each check calls requestStoragePermission on its own, so with both permissions missing
        // the request is issued twice.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
        homePageUrl = sPref.getString("HomePageKey", "https://www.google.com");
        // Registered here and unregistered in onDestroy so preference edits reach
        // onSharedPreferenceChanged only while this fragment lives.
        sPref.registerOnSharedPreferenceChangeListener(this);
        View rootView = inflater.inflate(R.layout.bro_fragmet_layout, container, false);
        LinearLayout native_banner = rootView.findViewById(R.id.native_banner);
        NativeAdManager.showNativeAd(requireActivity(), native_banner);
        // The button's visibility follows SplashActivity.showFireButton, but its click listener is
        // attached in both cases.
        if (SplashActivity.showFireButton) {
            rootView.findViewById(R.id.fireBtn).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.fireBtn).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.fireBtn).setOnClickListener(new QuickLinkClickListener(12, this));

        Bundle args = getArguments();
        drawerLayout = rootView.findViewById(R.id.drawerLayout);

        ActionBar actionBar;
        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
        actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // The cast assumes the support action bar is a WindowDecorActionBar; any other type makes
        // it throw ClassCastException.
        WindowDecorActionBar decorActionBar = (WindowDecorActionBar) actionBar;
        // Passing 0 with the DISPLAY_SHOW_TITLE mask clears only the title flag, so the custom
        // view below replaces the title.
        decorActionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        LayoutInflater barInflater = LayoutInflater.from(requireActivity());
        actionBarView = barInflater.inflate(R.layout.action_bar_custom, null);
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        downloadStatusLayout = rootView.findViewById(R.id.download_status_layout);

        hostActivity = requireActivity();
        // The URL field, reload and search buttons come from the action bar's custom view, not
        // from rootView, so they are found through actionBarView.
        urlEditText = actionBarView.findViewById(R.id.edtUrl);
        webViewContainer = rootView.findViewById(R.id.webview_frame);
        loadingProgressBar = rootView.findViewById(R.id.progressBar);
        reloadButton = actionBarView.findViewById(R.id.buttonReload);
        downloadStatusLayout = rootView.findViewById(R.id.download_status_layout);
        backButton = rootView.findViewById(R.id.buttonBack);
        homeLayout = rootView.findViewById(R.id.home_layout);
        homeButton = rootView.findViewById(R.id.btnHome);
        searchButton = actionBarView.findViewById(R.id.btnSearch);
        tabsButton = rootView.findViewById(R.id.buttonTabs);


        // Reload when the page has finished; while it is still loading, stop it and switch the
        // button into reload mode so the next tap reloads.
        reloadButton.setOnClickListener(v -> {
            if (currentWebView == null)
                return;
            if (canReload) {
                currentWebView.reload();

            } else if (isLoading) {
                currentWebView.stopLoading();
                canReload = true;
                isLoading = false;
                reloadButton.setImageResource(R.drawable.ic_reload);
            }
        });
        searchButton.setOnClickListener(new UrlBarDrawerToggleClickListener(this));
        urlEditText.setOnEditorActionListener(new UrlBarEditorActionListener(this));
        // True only when the arguments explicitly carry addNewTab set to true.
        boolean newTab = args != null && args.getBoolean("addNewTab", false);
        // Creating the list here when a new tab is asked for stops the first-tab branch below from
        // running, so control reaches the new-tab branch instead.
        if (MainActivity.tabList == null && newTab) MainActivity.tabList = new ArrayList<>();
        // First launch: the list is created with one home-screen tab; re-reading index 0 returns
        // that same tab.
        if (MainActivity.tabList == null) {
            MainActivity.tabList = new ArrayList<>();
            currentWebView = new TabWebView(requireActivity(), this);
            MainActivity.tabList.add(currentWebView);
            currentWebView = MainActivity.tabList.get(0);
            webViewContainer.addView(currentWebView, 0);
            webViewContainer.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            showHomeScreen();
        } else if (MainActivity.tabList.size() == 0 && !newTab) {
            webViewContainer.removeView(currentWebView);
            currentWebView = new TabWebView(requireActivity(), this);
            MainActivity.tabList.add(currentWebView);
            MainActivity.currentTabIndex = MainActivity.tabList.indexOf(currentWebView);
            webViewContainer.addView(currentWebView, 0);
            webViewContainer.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            showHomeScreen();
        } else if (args != null && args.containsKey("addNewTab") && args.getBoolean("addNewTab", false)) {
            webViewContainer.removeView(currentWebView);
            currentWebView = new TabWebView(requireActivity(), this);
            MainActivity.tabList.add(currentWebView);
            MainActivity.currentTabIndex = MainActivity.tabList.indexOf(currentWebView);
            webViewContainer.addView(currentWebView, 0);
            currentWebView.requestFocus();
            if (args.containsKey("url")) {
                currentWebView.loadUrl(args.getString("url"));
            } else {
                webViewContainer.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showHomeScreen();
            }
        } else {
            // Restores the tab selected earlier; a View may have only one parent, so it is
            // detached from any previous container before addView, which would otherwise throw
            // IllegalStateException.
            currentWebView = MainActivity.tabList.get(MainActivity.currentTabIndex);
            if (currentWebView.getParent() != null) {
                ((ViewGroup) currentWebView.getParent()).removeView(currentWebView);
            }
            // A restored tab is treated as finished loading, so the button starts in reload mode.
            reloadButton.setImageResource(R.drawable.ic_reload);
            isLoading = false;
            canReload = true;
            webViewContainer.addView(currentWebView, 0);
            // A tab whose original URL is about:blank is on the home screen, so the home layout is
            // shown instead of filling the URL bar.
            if (!"about:blank".equals(currentWebView.getOriginalUrl()))
                urlEditText.setText(currentWebView.getUrl());
            else {
                webViewContainer.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showHomeScreen();
            }
        }

        // Tabs, back and drawer shortcut views get helper listener objects that each hold this
        // fragment.
        tabsButton.setOnClickListener(new TutorialClickListener(this));
        backButton.setOnClickListener(new GoBackClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_4).setOnClickListener(new LikeeDrawerItemClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_5).setOnClickListener(new HomePageDrawerItemClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_6).setOnClickListener(new HistoryDrawerItemClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_7).setOnClickListener(new SettingsDrawerItemClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_8).setOnClickListener(new ShareAppDrawerItemClickListener(this));
        rootView.findViewById(R.id.browser_shortcut_9).setOnClickListener(new RateAppDrawerItemClickListener(this));

        // Rebinds the current tab to this instance; in the restore branch the tab was built with
        // an earlier fragment passed to its constructor.
        currentWebView.setCurruntInstanceOfBrowserFragment(this);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.bottom_sheet_main, menu);
    }

    // Static, so it acts on the shared currentWebView and on the given fragment's views; it needs
    // onCreateView to have run so currentWebView is not null. It swaps the home layout for the web
    // view, shows the progress bar at 10 and brings the action bar back.
    public static void loadUrlInCurrentTab(FragmentBrowser browser, String url) {
        currentWebView.loadUrl(url);
        currentWebView.requestFocus();
        browser.urlEditText.setText(url);
        browser.loadingProgressBar.setVisibility(View.VISIBLE);
        browser.loadingProgressBar.setProgress(10);
        browser.homeLayout.setVisibility(View.GONE);
        browser.webViewContainer.setVisibility(View.VISIBLE);
        ((AppCompatActivity) browser.requireActivity()).getSupportActionBar().show();
        ((AppCompatActivity) browser.requireActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
    }

    public static String toSearchOrUrl(FragmentBrowser browser, String query) {
        String url = query;
        if (!query.startsWith("http://") && !query.startsWith("https://")) {
            url = "http://" + query;
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            url = "https://www.google.com/search?q=" + query;
        }
        return url;
    }

    @Override
    public final void onDestroy() {
        // Clears the shared tab reference and the pending video, and undoes the listener
        // registration from onCreateView; the tabs stay in MainActivity.tabList so the next view
        // can restore them.
        currentWebView = null;
        downloadStatusLayout.setVisibility(View.GONE);
        pendingDownloadName = null;
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                if (currentWebView != null) {
                    // The tab is already on the home screen, so there is nothing to switch.
                    if ("about:blank".equals(currentWebView.getOriginalUrl())) {
                        return true;

                    }
                    webViewContainer.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.VISIBLE);
                    showHomeScreen();
                    urlEditText.setText("");

                } else {
                    Toast.makeText(hostActivity,"Something went Wrong Reload the page",Toast.LENGTH_SHORT).show();
                }
                break;
            // Same steps as the new-tab branch of onCreateView, but always opening the home
            // screen; invalidateOptionsMenu makes onPrepareOptionsMenu redraw the tab-count icon.
            case R.id.action_add_tab:
                webViewContainer.removeView(currentWebView);
                currentWebView = new TabWebView(requireActivity(), this);
                MainActivity.tabList.add(currentWebView);
                MainActivity.currentTabIndex = MainActivity.tabList.indexOf(currentWebView);
                webViewContainer.addView(currentWebView, 0);
                currentWebView.requestFocus();
                webViewContainer.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showHomeScreen();
                requireActivity().invalidateOptionsMenu();
                break;
            case R.id.action_view_more_tabs:
                // Replaces the content of R.id.framelayout with the tab chooser; no back-stack
                // entry is added.
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setReorderingAllowed(true);
                ft.replace(R.id.framelayout, new FragmentChooseTabs(), null);
                ft.commit();
                break;
            case R.id.action_post_tabs:
                if (currentWebView != null && currentWebView.canGoForward()) {
                    currentWebView.goForward();
                } else {
                    Toast.makeText(hostActivity, "Already on last page", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_find:
                currentWebView.showFindDialog("", true);
                break;

            // The checked state stands for the desktop Firefox user agent and unchecked for the
            // mobile Chrome one; the page reloads to send the new string. onPrepareOptionsMenu
            // compares the desktop literal exactly, so both copies must stay identical.
            case R.id.action_user_agent:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    currentWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1");
                } else {
                    item.setChecked(false);
                    currentWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/LPX13D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Mobile Safari/537.36");
                }
                currentWebView.reload();
                break;

            case R.id.action_edit:
                // The menu action itself runs from the callback object passed to AdHandler, not
                // here.
                AdHandler.getInstance().showAdAtInterval(requireActivity(), new OpenHistoryAdCallback(this));
                break;

            case R.id.action_sitetool:
                AdHandler.getInstance().showAdAtInterval(requireActivity(), new OpenSettingsAdCallback(this));
                break;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (currentWebView != null) {
            // WebView.onPause pauses extra processing such as animations while the fragment is
            // hidden; onResume undoes it.
            currentWebView.onPause();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Restores the check mark from the tab's real user agent, since menu state is rebuilt each
        // time the menu is prepared.
        if (currentWebView != null && "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1".equals(currentWebView.getSettings().getUserAgentString())) {
            menu.findItem(R.id.action_user_agent).setChecked(true);
        }
        if (menu != null) {
            // MenuBuilder hides overflow icons by default; its non-public setOptionalIconsVisible
            // is called by reflection, and any failure is only logged.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }
        // The icon shows the exact tab count from 0 to 9 and the 9plus icon above that; 12 tabs,
        // for example, fall to the default case.
        tabCountMenuItem = menu.findItem(R.id.action_view_more_tabs);
        if (MainActivity.tabList != null)
            switch (MainActivity.tabList.size()) {
                case 0:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_0));
                    break;
                case 1:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_1));
                    break;
                case 2:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_2));
                    break;
                case 3:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_3));
                    break;
                case 4:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_4));
                    break;
                case 5:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_5));
                    break;
                case 6:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_6));
                    break;
                case 7:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_7));
                    break;
                case 8:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_8));
                    break;
                case 9:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_9));
                    break;
                default:
                    tabCountMenuItem.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_9plus));
            }
    }
    // Fetches a Vimeo video's config behind a modal dialog, then lists its quality variants for
    // the user to pick. onPreExecute, doInBackground and onPostExecute run in that order, the
    // middle one off the UI thread.
    @SuppressLint("StaticFieldLeak")
    public class VimeoAsyncTask extends AsyncTask<String, Object, VimeoDownloadFileData> {
        public ProgressDialog progressDialog;
        public final FragmentBrowser outer = FragmentBrowser.this;

        @Override
        public final VimeoDownloadFileData doInBackground(String... urls) {
            VimeoDownloadFileData downloadFileData = null;
            String videoId = urls[0];
            videoId = videoId.substring(videoId.lastIndexOf("/") + 1);
            try {
                downloadFileData = NetworkUtils.fetchVimeoData("https://player.vimeo.com/video/" + videoId + "/config");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return downloadFileData;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FragmentBrowser.this.requireActivity());
            progressDialog.setMessage("Processing...");
            // Neither the back button nor an outside touch can close the dialog, so it stays up
            // until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(VimeoDownloadFileData videoInfo) {
            progressDialog.dismiss();
            FragmentBrowser browser = FragmentBrowser.this;
            if (videoInfo != null) {
                Dialog dialog = new Dialog(browser.requireActivity());
                final String videoTitle = videoInfo.title;
                dialog.setTitle(videoTitle);
                LayoutInflater inflater = LayoutInflater.from(browser.requireActivity());
                ViewGroup qualityList = (ViewGroup) inflater.inflate(R.layout.drop_down_layout, null);
                dialog.setContentView(qualityList);
                // One row per quality variant; each row starts its own VimeoFileSizeTask, which
                // gets the row so the "fetching file size.." placeholder can be replaced later.
                for (int i = 0; i < videoInfo.subFiles.size(); i++) {
                    LayoutInflater rowInflater = LayoutInflater.from(browser.requireActivity());
                    final LinearLayout subVideoLayout = (LinearLayout) rowInflater.inflate(R.layout.vimeo_subvideo_drop_down_layout, null);
                    final VimeoDownloadFileSubData subFile = videoInfo.subFiles.get(i);
                    new VimeoFileSizeTask(subVideoLayout).execute(subFile.url);
                    ((TextView) subVideoLayout.findViewById(R.id.vimeo_video_quality)).setText(subFile.quality);
                    ((TextView) subVideoLayout.findViewById(R.id.vimeo_video_size)).setText("fetching file size..");
                    subVideoLayout.setOnClickListener(new VimeoQualityClickListener(this, subFile, videoTitle, dialog));
                    // With the image not clickable, a tap anywhere on the row reaches the row's
                    // quality listener.
                    subVideoLayout.findViewById(R.id.image).setClickable(false);
                    qualityList.addView(subVideoLayout);
                }
                dialog.show();
                // The width is set after show(), making the dialog span the screen; FILL_PARENT is
                // the same value as MATCH_PARENT.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                Toast.makeText(browser.hostActivity, "Something went wrong please Try again.", Toast.LENGTH_SHORT).show();
            }
            // On success and on failure alike, the pending video is cleared and the download bar
            // hidden.
            pendingDownloadName = null;
            downloadStatusLayout.setVisibility(View.GONE);
            super.onPostExecute(videoInfo);
        }
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1000 is the request code used by requestStoragePermission. Either permission is enough
        // to go on, which matches the two permitted branches of startDownload. The retry passes an
        // empty name, so no "videoName" extra is sent.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                if (pendingDownloadUrl != null) {
                    startDownload(pendingDownloadUrl, "");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (currentWebView != null) {
            currentWebView.onResume();
        }
    }

    // videoName must be non-null because isEmpty is called on it, and an empty name leaves out the
    // "videoName" extra. The video-media permission is checked first and the write permission
    // second, and both branches do the same work. Every outcome hides the download bar and clears
    // pendingDownloadName.
    public final void startDownload(String url, String videoName) {
        Intent startService;

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> jobs = Downloader_service.urlList;
            boolean alreadyFlag = false;

            if (jobs != null) {
                // Linear scan of the service's URL list with the null-safe TextUtils.equals; a URL
                // already queued gets a toast and no new intent.
                Iterator<String> iterator = jobs.iterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    String job = iterator.next();
                    if (TextUtils.equals(job, url)) {
                        alreadyFlag = true;
                        break;
                    }
                }
            }

            if (alreadyFlag) {
                Toast.makeText(hostActivity, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                pendingDownloadName = null;
                downloadStatusLayout.setVisibility(View.GONE);
                return;
            }

            startService = new Intent(requireActivity(), Downloader_service.class);
            // The service reads the URL from the "key" extra.
            startService.putExtra("key", url);
            if (!videoName.isEmpty()) startService.putExtra("videoName", videoName);

            requireActivity().startService(startService);

            Toast.makeText(hostActivity, "Downloading...", Toast.LENGTH_SHORT).show();
            pendingDownloadName = null;
            downloadStatusLayout.setVisibility(View.GONE);

        } else if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> jobs = Downloader_service.urlList;
            boolean alreadyFlag = false;

            if (jobs != null) {
                Iterator<String> iterator = jobs.iterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    String job = iterator.next();
                    if (TextUtils.equals(job, url)) {
                        alreadyFlag = true;
                        break;
                    }
                }
            }

            if (alreadyFlag) {
                Toast.makeText(hostActivity, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                pendingDownloadName = null;
                downloadStatusLayout.setVisibility(View.GONE);
                return;
            }

            startService = new Intent(requireActivity(), Downloader_service.class);
            startService.putExtra("key", url);
            if (!videoName.isEmpty()) startService.putExtra("videoName", videoName);

            requireActivity().startService(startService);

            Toast.makeText(hostActivity, "Downloading...", Toast.LENGTH_SHORT).show();
            pendingDownloadName = null;
            downloadStatusLayout.setVisibility(View.GONE);

        } else {
            // Without either permission the URL is parked for onRequestPermissionsResult and the
            // download bar is hidden until the user retries.
            pendingDownloadUrl = url;
            requestStoragePermission();

            pendingDownloadName = null;
            downloadStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onVideoFound(String url, String name) {
        // Each detection replaces the bar's click listener, so a tap acts on the most recently
        // found video only.
        pendingDownloadName = name;
        downloadStatusLayout.setVisibility(View.VISIBLE);
        downloadStatusLayout.setOnClickListener(v -> {
            // Any URL containing "vimeo.com" goes through the config lookup to pick a quality;
            // every other URL is downloaded as is.
            if (url.contains("vimeo.com")) {
                new VimeoAsyncTask().execute(url);
            } else {
                startDownload(url, name);
            }
        });
    }

    // Points the current tab at about:blank unless it is already there; the null check comes first
    // because getOriginalUrl can return null before any page loads. It hides the progress bar and
    // action bar, redraws the tab-count icon and clears both URL fields. Listeners are set again
    // on each call, replacing the previous ones.
    public final void showHomeScreen() {
        if (currentWebView.getOriginalUrl()==null || !currentWebView.getOriginalUrl().equals("about:blank"))
            currentWebView.loadUrl("about:blank");
        loadingProgressBar.setVisibility(View.GONE);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
        ImageButton reloadHome = homeLayout.findViewById(R.id.homeReload);
        // Same count-to-icon mapping as onPrepareOptionsMenu: 0 to 9 exactly, 9plus above that.
        if (MainActivity.tabList != null)
            switch (MainActivity.tabList.size()) {
                case 0:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_0));
                    break;
                case 1:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_1));
                    break;
                case 2:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_2));
                    break;
                case 3:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_3));
                    break;
                case 4:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_4));
                    break;
                case 5:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_5));
                    break;
                case 6:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_6));
                    break;
                case 7:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_7));
                    break;
                case 8:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_8));
                    break;
                case 9:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_9));
                    break;
                default:
                    reloadHome.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_tabs_9plus));
            }
        reloadHome.setOnClickListener(new ChooseTabsClickListener(this));

        ((ImageButton) homeLayout.findViewById(R.id.homeBack)).setOnClickListener(new OpenSettingsClickListener(this));
        ((ImageButton) homeLayout.findViewById(R.id.homeFor)).setOnClickListener(new ShowPopupMenuClickListener(this));
        EditText homeEdt = homeLayout.findViewById(R.id.edtUrlHome);
        homeEdt.setText("");
        homeEdt.setOnEditorActionListener(new HomeUrlEditorActionListener(this, homeEdt));
        urlEditText.setText("");
        // Each home shortcut view gets a helper listener holding this fragment; the view ids and
        // listener class names don't always share a site name, so check both when changing a
        // shortcut.
        homeLayout.findViewById(R.id.home_youtube).setOnClickListener(new FacebookShortcutClickListener(this));
        homeLayout.findViewById(R.id.home_instagram).setOnClickListener(new InstagramShortcutClickListener(this));
        homeLayout.findViewById(R.id.home_facebook).setOnClickListener(new VimeoShortcutClickListener(this));
        homeLayout.findViewById(R.id.home_new_tab).setOnClickListener(new WhatsappShortcutClickListener(this));
        homeLayout.findViewById(R.id.goback).setOnClickListener(new WhatsappBusinessShortcutClickListener(this));
        homeLayout.findViewById(R.id.home_shortcut_24).setOnClickListener(new ImdbShortcutClickListener(this));
        // findViewById on a view returns the view itself when its id matches, so this attaches the
        // listener to homeButton directly.
        homeButton.findViewById(R.id.btnHome).setOnClickListener(new HomeDrawerToggleClickListener(this));
    }


    public final void requestStoragePermission() {
        // Only the write permission decides whether the explanation dialog is shown first;
        // otherwise all three permissions are requested at once under code 1000.
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Write Permittion required");
            builder.setMessage("To write downlaoded Video in storage we need write permittions");
            builder.setPositiveButton("ok", new RequestPermissionDialogListener(this));
            builder.setNegativeButton("cancel", new DismissPermissionDialogListener());
            AlertDialog dialog = builder.create();
            dialog.show();


        } else {
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_MEDIA_VIDEO }, 1000);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the home page is refreshed live; downloadLimit is read only in onCreateView, so a
        // new limit takes effect when the view is next created.
        if ("HomePageKey".equals(key)) {
            homePageUrl = sharedPreferences.getString("HomePageKey", homePageUrl);
        }
    }
}
