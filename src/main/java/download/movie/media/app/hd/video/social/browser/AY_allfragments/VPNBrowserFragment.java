/*
 * Browser screen with an optional VPN connect flow. onCreateView wires up the views. When
 * SplashActivity.w1 is set, it also asks the SDK backend whether it is logged in, and if a VPN
 * session is already CONNECTED it stores the session's first server IP and posts
 * ConnectionStatusRunnable(true). connect sets up the SDK client, notification channel and
 * transports, checks exact-alarm permission on Android 12+, and then reaches loginAndStartVpn.
 * That method logs in anonymously, stops any session and hands off to StartVpnCallback. startTimer
 * counts connected seconds, and SDK listeners are registered only between onStart and onStop.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import unified.vpn.sdk.AuthMethod;
import unified.vpn.sdk.Callback;
import unified.vpn.sdk.ClientInfo;
import unified.vpn.sdk.CompletableCallback;
import unified.vpn.sdk.HydraTransportConfig;
import unified.vpn.sdk.HydraVpnTransportException;
import unified.vpn.sdk.NetworkRelatedException;
import unified.vpn.sdk.OpenVpnTransportConfig;
import unified.vpn.sdk.PartnerApiCredentials;
import unified.vpn.sdk.PartnerApiException;
import unified.vpn.sdk.SdkNotificationConfig;
import unified.vpn.sdk.SessionInfo;
import unified.vpn.sdk.TrafficListener;
import unified.vpn.sdk.TransportConfig;
import unified.vpn.sdk.UnifiedSdk;
import unified.vpn.sdk.User;
import unified.vpn.sdk.VpnException;
import unified.vpn.sdk.VpnPermissionDeniedException;
import unified.vpn.sdk.VpnPermissionRevokedException;
import unified.vpn.sdk.VpnState;
import unified.vpn.sdk.VpnStateListener;

public class VPNBrowserFragment extends Fragment implements TrafficListener, VpnStateListener {

    // UI components
    public NestedScrollView homeView;
    public WebView webView;
    public ProgressBar pageProgress;
    public EditText searchInput;
    public ImageView searchButton;
    public ImageView connectButton;
    public ProgressBar connectProgress;

    // Connection state
    public Timer durationTimer;
    /**
     * Incremented by durationTimer's task on the Timer's own background thread, not the UI thread;
     * reset to 0 only when startTimer creates a new Timer.
     */
    public long elapsedSeconds;
    /**
     * Set to SplashActivity.z1 before a fresh connect, or to the first server IP when an existing
     * session is found; ConnectionStatusRunnable upper-cases it, so it must stay non-null.
     */
    public String selectedCountry = "";
    /**
     * Replaced with a new random UUID each time ConnectionStatusRunnable runs with connected true.
     */
    public String connectionId = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_browser, container, false);

        pageProgress = view.findViewById(R.id.pageProgress);
        webView = view.findViewById(R.id.webView);
        searchInput = view.findViewById(R.id.searchInput);
        searchButton = view.findViewById(R.id.searchButton);
        connectButton = view.findViewById(R.id.connectButton);
        connectProgress = view.findViewById(R.id.connectProgress);
        homeView = view.findViewById(R.id.homeView);

        // When w1 is false both VPN controls are hidden and none of the SDK calls in this branch
        // are made.
        if (SplashActivity.w1) {
            connectProgress.setVisibility(View.GONE);
            try {

                // Raw-typed callback for isLoggedIn; only a true result goes on to read the VPN
                // state, and false stops the timer through ConnectionStatusRunnable(false).
                unified.vpn.sdk.Callback callback = new unified.vpn.sdk.Callback<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        if (result) {
                            // statusCallback receives either a server IP or an empty string, and
                            // it alone decides whether an existing session is shown as connected.
                            unified.vpn.sdk.Callback<String> statusCallback = new unified.vpn.sdk.Callback<String>() {
                                @Override
                                public void success(String result) {
                                    Log.e("TAG", "success: " + result);
                                    // vpnStateCallback sends an empty string for any non-connected
                                    // state or failed lookup, so only a real server IP hides the
                                    // controls and marks the session connected.
                                    if (!result.equals("")) {
                                        connectButton.setVisibility(View.GONE);
                                        connectProgress.setVisibility(View.GONE);
                                        selectedCountry = result;
                                        Log.e("TAG", "runstr: " + result);
                                        Log.e("TAG", "runselectedCountry: " + selectedCountry);
                                        // requireActivity throws if the fragment was detached
                                        // before this SDK callback arrived.
                                        requireActivity().runOnUiThread(new ConnectionStatusRunnable(VPNBrowserFragment.this, true));
                                    }
                                }

                                @Override
                                public void failure(VpnException e) {
                                    // Reached only through vpnStateCallback.failure, when the VPN
                                    // state itself could not be read.
                                    connectButton.setVisibility(View.VISIBLE);
                                }
                            };

                            unified.vpn.sdk.Callback<VpnState> vpnStateCallback = new unified.vpn.sdk.Callback<VpnState>() {
                                @Override
                                public void success(VpnState state) {
                                    // Only CONNECTED triggers the session lookup; every other
                                    // state goes straight to the empty-string path.
                                    if (state == VpnState.CONNECTED) {
                                        UnifiedSdk.getStatus(new unified.vpn.sdk.Callback<SessionInfo>() {
                                            @Override
                                            public void success(SessionInfo sessionInfo) {
                                                PartnerApiCredentials credentials = sessionInfo.getCredentials();
                                                // Throws NullPointerException when the session has
                                                // no credentials, before statusCallback is reached.
                                                Objects.requireNonNull(credentials);
                                                statusCallback.success(credentials.getFirstServerIp());
                                            }

                                            @Override
                                            public void failure(VpnException e) {
                                                // A failed session lookup is handled like a
                                                // non-connected state, so no view changes.
                                                statusCallback.success("");
                                            }
                                        });
                                    } else {
                                        statusCallback.success("");
                                    }
                                }

                                @Override
                                public void failure(VpnException e) {
                                    statusCallback.failure(e);
                                }
                            };
                            UnifiedSdk.getVpnState(vpnStateCallback);
                        } else {
                            // Null-checked because the fragment may already be detached when the
                            // backend answers.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new ConnectionStatusRunnable(VPNBrowserFragment.this, false));
                            }
                        }
                    }

                    @Override
                    public void failure(VpnException e) {
                    }
                };
                UnifiedSdk.getInstance().getBackend().isLoggedIn(callback);
                // The connect button only gets its listener in this branch, after the logged-in
                // query has been sent.
                connectButton.setOnClickListener(new QuickLinkClickListener(0, this));
            } catch (Exception e) {
            }
        } else {
            connectButton.setVisibility(View.GONE);
            connectProgress.setVisibility(View.GONE);
        }

        // JavaScript and DOM storage are turned on for pages that need scripts and localStorage;
        // the plain WebViewClient set next keeps link navigation inside this WebView instead of
        // opening another app.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // WebView Client (for loading control)
        webView.setWebViewClient(new WebViewClient());

        // Progress Updates
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; below 100 the bar is shown with that value, and at
                // 100 it is hidden. For example, 45 shows the bar at 45.
                if (newProgress < 100) {
                    pageProgress.setVisibility(View.VISIBLE);
                    pageProgress.setProgress(newProgress);
                } else {
                    pageProgress.setVisibility(View.GONE);
                }
            }
        });

        // Search button
        searchButton.setOnClickListener(new QuickLinkClickListener(5, this));

        // QUICK LINKS
        view.findViewById(R.id.btnFlipkart).setOnClickListener(new QuickLinkClickListener(6, this));

        // Each quick-link button gets its own QuickLinkClickListener index; the indices run 6 to
        // 11 and then 1 to 4 here, so an index does not follow the order in which buttons are
        // wired.
        view.findViewById(R.id.btnFacebook).setOnClickListener(new QuickLinkClickListener(7, this));

        view.findViewById(R.id.btnInstagram).setOnClickListener(new QuickLinkClickListener(8, this));

        view.findViewById(R.id.btnTelegram).setOnClickListener(new QuickLinkClickListener(9, this));

        view.findViewById(R.id.btnTiktok).setOnClickListener(new QuickLinkClickListener(10, this));

        view.findViewById(R.id.btn8ball).setOnClickListener(new QuickLinkClickListener(11, this));

        view.findViewById(R.id.btnYoutube).setOnClickListener(new QuickLinkClickListener(1, this));

        view.findViewById(R.id.btnTwitter).setOnClickListener(new QuickLinkClickListener(2, this));

        view.findViewById(R.id.btnAmazon).setOnClickListener(new QuickLinkClickListener(3, this));

        view.findViewById(R.id.btnGmail).setOnClickListener(new QuickLinkClickListener(4, this));
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's search action or a hardware Enter; Enter counts only on
            // ACTION_DOWN, so one press does not search twice on down and up.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {

                String query = searchInput.getText().toString().trim();
                // A blank or all-space query is still consumed but loads nothing.
                if (!query.isEmpty()) {
                    // Uri.encode escapes the query for the URL; for example "hd movies" becomes
                    // "hd%20movies".
                    String url = "https://www.google.com/search?q=" + Uri.encode(query);
                    homeView.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
                return true; // consume the event
            }
            return false; // let system handle other keys
        });


        return view;
    }

    /**
     * Static entry point that shows the connect spinner, configures the SDK, and then either asks
     * for exact-alarm permission or goes straight to loginAndStartVpn.
     */
    public static void connect(VPNBrowserFragment fragment) {
        fragment.connectProgress.setVisibility(View.VISIBLE);
        // x1 is handed to ClientInfo as its URL and y1 as its carrier id, read from SplashActivity
        // at call time.
        String credentials = SplashActivity.x1;
        String carrierId = SplashActivity.y1;

        // Notification channels exist only from Android 8.0 (API 26); the id "vpnmaster" must
        // match the channelId given to SdkNotificationConfig below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("vpnmaster", "Sample VPN", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("VPN notification");

            NotificationManager manager = fragment.requireActivity().getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        ClientInfo clientInfo = ClientInfo.newBuilder()
                .addUrl(credentials)
                .carrierId(carrierId)
                .build();

        UnifiedSdk.update(SdkNotificationConfig.newBuilder()
                .title(fragment.requireContext().getString(R.string.vpn_title))
                .channelId("vpnmaster")
                .build());

        UnifiedSdk.setLoggingLevel(Log.VERBOSE);
        ArrayList<TransportConfig> transportConfigs = new ArrayList<>();
        // The same three transport kinds are listed by StartVpnCallback as its fallback: hydra,
        // OpenVPN TCP and OpenVPN UDP.
        transportConfigs.add(HydraTransportConfig.create());
        transportConfigs.add(OpenVpnTransportConfig.tcp());
        transportConfigs.add(OpenVpnTransportConfig.udp());
        UnifiedSdk.update(transportConfigs, CompletableCallback.EMPTY);

        // getInstance(clientInfo) runs after the notification and transport updates;
        // loginAndStartVpn later calls the no-argument getInstance.
        UnifiedSdk.getInstance(clientInfo);
        Context context = fragment.requireActivity();
        // From Android 12 (API 31), exact alarms need permission the user grants in settings.
        // Without it, a dialog is shown and this method returns, leaving the connect to
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A null AlarmManager is treated the same as a permission that is not granted.
            if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.alarm_message);
                String positiveButtonText = activity.getString(R.string.alarm_continue);
                builder.setPositiveButton(positiveButtonText, (dialogInterface, i) -> {
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                    // Request code 1001 is the value onActivityResult checks; the action opens the
                    // system exact-alarm settings screen.
                    fragment.startActivityForResult(intent, 1001);
                    dialogInterface.dismiss();
                });
                // Cancel only closes the dialog, so no VPN login or start is attempted.
                builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
                builder.create().show();
                return;
            }
        }
        fragment.loginAndStartVpn();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            Context context = requireActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                    return;
                }
            }
            loginAndStartVpn();
        }
    }


    /**
     * Logs in anonymously, stops any current session with reason "m_ui", and lets StartVpnCallback
     * re-check login and start a new one. Both the complete and error outcomes of stop take the
     * same restart path, so a failed stop does not block the connect. Exceptions thrown while
     * setting up the call are swallowed.
     */
    public final void loginAndStartVpn() {
        try {
            UnifiedSdk.getInstance().getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
                @Override
                public void success(@NonNull User user) {
                    String country = SplashActivity.z1;
                    // selectedCountry is set before the stop/start chain so
                    // ConnectionStatusRunnable can read it when the new session completes.
                    selectedCountry = country;
                    UnifiedSdk.getInstance().getVpn().stop("m_ui", new CompletableCallback() {
                        @Override
                        public void complete() {
                            // Stopping the timer drops the old Timer, so the new session's count
                            // starts on a fresh Timer with elapsedSeconds back at 0.
                            startTimer(false);
                            unified.vpn.sdk.Callback<Boolean> callback = new StartVpnCallback(VPNBrowserFragment.this);
                            UnifiedSdk.getInstance().getBackend().isLoggedIn(callback);
                        }

                        @Override
                        public void error(@NonNull VpnException e) {
                            startTimer(false);
                            unified.vpn.sdk.Callback<Boolean> callback = new StartVpnCallback(VPNBrowserFragment.this);
                            UnifiedSdk.getInstance().getBackend().isLoggedIn(callback);
                        }
                    });
                }

                @Override
                public void failure(@NonNull VpnException e) {
                    e.printStackTrace();
                    // Login failures go to handleVpnError just like start failures.
                    handleVpnError(e);
                }
            });
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Added here and removed in onStop, so each add has a matching remove and the fragment
        // gets SDK updates only while started.
        UnifiedSdk.addTrafficListener(this);
        UnifiedSdk.addVpnStateListener(this);

    }

    @Override
    public final void onStop() {
        super.onStop();
        UnifiedSdk.removeTrafficListener(this);
        UnifiedSdk.removeVpnStateListener(this);
    }

    /**
     * With start true, it schedules a task that adds 1 to elapsedSeconds every 1000 ms, first run
     * with no delay. False cancels and drops the Timer, so the next start makes a new Timer and
     * resets the count. For example, start, wait 3 s, stop, start: the count begins again from 0.
     */
    public final void startTimer(boolean start) {
        if (start) {
            if (durationTimer == null) {
                durationTimer = new Timer();
                elapsedSeconds = 0;
            }

            durationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                }
            }, 0, 1000); // 1 second interval
        } else {
            if (durationTimer != null) {
                // A cancelled Timer cannot take new tasks, which is why the field is nulled so the
                // next start creates a new one.
                durationTimer.cancel();
                durationTimer = null;
            }
        }
    }


    // Error kinds are told apart here but nothing is shown to the user.
    public final void handleVpnError(Throwable error) {
        // Returns early for network errors, revoked or denied VPN permission, and any throwable
        // that is not a VpnException; only Hydra transport and partner API errors reach the checks
        // below.
        if (error instanceof NetworkRelatedException || !(error instanceof VpnException)
                || error instanceof VpnPermissionRevokedException
                || error instanceof VpnPermissionDeniedException) {
            return;
        }
        if (error instanceof HydraVpnTransportException) {
            HydraVpnTransportException hydraException = (HydraVpnTransportException) error;
            int code = hydraException.getCode();
        } else if (error instanceof PartnerApiException) {
            PartnerApiException partnerApiException = (PartnerApiException) error;
            switch (partnerApiException.getContent()) {
                case "TRAFFIC_EXCEED":
                    break;
                case "NOT_AUTHORIZED":
                    break;
            }
        }
    }

    @Override
    public final void vpnError(@NonNull VpnException e) {

    }

    @Override
    public final void vpnStateChanged(@NonNull VpnState vpnState) {

    }

    @Override
    public final void onTrafficUpdate(long bytesTx, long bytesRx) {

    }
}
