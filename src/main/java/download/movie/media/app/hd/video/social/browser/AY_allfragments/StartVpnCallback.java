/*
 * Follow-up to the backend's logged-in check that starts a VPN session once login is confirmed.
 * The session uses hydra as its transport, with hydra and OpenVPN over TCP and UDP as the fallback
 * list, and a DNS rule that bypasses the listed domains. On completion it posts
 * ConnectionStatusRunnable(true) to the fragment's UI thread. Errors from the check or the start
 * both go to the fragment's handleVpnError.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import java.util.ArrayList;
import java.util.LinkedList;

import unified.vpn.sdk.Callback;
import unified.vpn.sdk.CompletableCallback;
import unified.vpn.sdk.SessionConfig;
import unified.vpn.sdk.TrafficRule;
import unified.vpn.sdk.UnifiedSdk;
import unified.vpn.sdk.VpnException;

class StartVpnCallback implements Callback<Boolean> {

    public final VPNBrowserFragment fragment;

    public StartVpnCallback(VPNBrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public final void failure(VpnException e) {
        this.fragment.handleVpnError(e);
    }

    @Override
    public final void success(Boolean loggedIn) {
        // A false result starts nothing and reports nothing, so the fragment's views stay as they
        // were.
        if (loggedIn) {
            ArrayList<String> transports = new ArrayList<>();
            transports.add("hydra");
            transports.add("openvpn_tcp");
            transports.add("openvpn_udp");
            LinkedList<String> domains = new LinkedList<>();
            domains.add("*domain1.com");
            domains.add("*domain2.com");
            // The reason "m_ui" is the same one loginAndStartVpn passes to stop just before this
            // runs.
            UnifiedSdk.getInstance().getVpn().start(new SessionConfig.Builder()
                    .withReason("m_ui")
                    .withTransportFallback(transports)
                    .withTransport("hydra")
                    .addDnsRule(TrafficRule.dns()
                            .bypass()
                            .fromDomains(domains))
                    .build(), new CompletableCallback() {
                @Override
                public final void complete() {
                    // Sent through runOnUiThread because ConnectionStatusRunnable changes views;
                    // requireActivity throws IllegalStateException if the fragment has been
                    // detached by the time the session completes.
                    fragment.requireActivity().runOnUiThread(new ConnectionStatusRunnable(fragment, true));
                }

                @Override
                public final void error(VpnException e) {
                    fragment.handleVpnError(e);
                }
            });
        }
    }
}
