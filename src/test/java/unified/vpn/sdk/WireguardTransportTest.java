/*
 * Drives whole wireguard sessions through the SDK against a local PartnerBackend serving the
 * country us, whose node API listens on TLS on a port it reports. setUp must run in this order:
 * init the SDK, start the backend, build a TLS context that trusts the backend's key store,
 * register an HttpClientConfigurer that sends port-443 connections to that port and records every
 * response, set up the wireguard providers and transport, create the instance, listen for states
 * and errors, and log in. The tests then start sessions, fire the ping broadcast and check calls,
 * states and errors. waitFor returns silently on timeout, so each wait is followed by the
 * assertion that reports the failure.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.anchorfree.toolkit.clz.ClassSpec;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import download.movie.media.app.hd.video.social.browser.AY_allfragments.VpnPageTest;
import partnerbackend.PartnerBackend;

// A wireguard session through the SDK (UnifiedSdk -> SwitchableTransport -> WireguardTransport -> PartnerWireguardApi over
// https) against the local partner backend, whose node calls are served over TLS on a free port.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnPageTest.Tun.class)
public class WireguardTransportTest {
    /**
     * us is the only country served, so a session for any other location gets no credentials.
     */
    private final PartnerBackend partner = new PartnerBackend("127.0.0.1", "us");
    /**
     * The SDK's listener adds to these lists on its own threads while the test thread reads them,
     * so they are synchronized.
     */
    private final List<VpnState> states = Collections.synchronizedList(new ArrayList<>());
    private final List<VpnException> errors = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each entry is the request's encoded path, a space and the response status, for example
     * "/wireguard/update 200".
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        SdkStart.init();
        // This makes canScheduleExactAlarms report true under Robolectric's AlarmManager.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        String url = partner.start(0);
        // The TLS port can be read only after start; the socket factory below sends node calls to
        // it.
        int tlsPort = partner.tlsPort();
        // The trust store is the partner's key store alone, so the node's certificate is accepted.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(partner.keyStore());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null key managers and a null random source make the context use the defaults.
        tls.init(null, trust.getTrustManagers(), null);
        // the node addresses are https://<server>/ (port 443): this machine's node listens on tlsPort
        DepsLocator.instance().registerSingleton(HttpClientConfigurer.class, (HttpClientConfigurer) builder -> builder
                .sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0])
                .socketFactory(new NodePortSocketFactory(tlsPort))
                .addInterceptor(chain -> {
                    // The request is sent before anything is recorded, so each entry carries the
                    // real status and appears only after the response has arrived.
                    okhttp3.Response response = chain.proceed(chain.request());
                    calls.add(chain.request().url().encodedPath() + " " + response.code());
                    return response;
                }));
        // Robolectric creates content providers only on request, so both wireguard providers are
        // set up here before the transport is registered.
        Robolectric.setupContentProvider(WireguardDataMainProcessContentProvider.class);
        Robolectric.setupContentProvider(WireguardTransportProvider.class);
        List<TransportConfig> transports = new ArrayList<>();
        // The name "wireguard" is what every session config in these tests asks for with
        // withTransport.
        transports.add(new TransportConfig("wireguard", ClassSpec.of(WireguardTransportFactory.class)));
        // The callback is EMPTY, so the update is not awaited before getInstance.
        UnifiedSdk.update(transports, CompletableCallback.EMPTY);
        UnifiedSdk sdk = UnifiedSdk.getInstance(ClientInfo.newBuilder().addUrl(url).carrierId("test_carrier").build());
        UnifiedSdk.addVpnStateListener(new VpnStateListener() {
            @Override
            public void vpnStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void vpnError(VpnException e) {
                errors.add(e);
            }
        });
        // Login must finish before any test starts a session; the reference holds the User or the
        // VpnException.
        AtomicReference<Object> login = new AtomicReference<>();
        sdk.getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
            @Override
            public void success(User user) {
                login.set(user);
            }

            @Override
            public void failure(VpnException e) {
                login.set(e);
            }
        });
        waitFor(() -> login.get() != null);
        // The stored object is included in the failure message, so a failed login shows its error.
        assertTrue(String.valueOf(login.get()), login.get() instanceof User);
    }

    @After
    public void tearDown() {
        partner.stop();
    }

    @Test
    public void sessionConnectsPingsAndStops() throws Exception {
        connect();
        ping();
        // The ping makes the transport call wireguard/update, and the wait lasts until the node
        // has answered it with 200.
        waitFor(() -> calls.contains("/wireguard/update 200"));
        assertTrue(calls.toString(), calls.contains("/wireguard/connect 200") && calls.contains("/wireguard/update 200"));

        // Stopping must reach wireguard/disconnect and end in IDLE.
        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        // states is not empty here because connect() has already seen CONNECTED, so reading the
        // last entry cannot go out of range.
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
        assertEquals(VpnState.IDLE, states.get(states.size() - 1));
        assertTrue(calls.toString(), calls.contains("/wireguard/disconnect 200"));
    }

    @Test
    public void sessionTheNodeLostIsBrokenOnPing() throws Exception {
        connect();
        // Once the node forgets its sessions, the next update gets a 404, which the transport
        // reports through vpnError as a broken connection.
        partner.dropSessions();
        ping();
        waitFor(() -> errors.size() > 0);
        assertTrue(calls.toString(), calls.contains("/wireguard/update 404"));
        // Only the first error is checked, since later ones may follow from the same break.
        assertTrue(String.valueOf(errors), errors.get(0) instanceof WireguardTransportException);
        assertEquals(WireguardTransportException.WIREGUARD_CONNECTION_BROKEN, ((WireguardTransportException) errors.get(0)).getCode());
    }

    @Test
    public void refusedHopSurfacesAsWireguardTransportException() throws Exception {
        // a personal bridge node asks the node for a next hop, which it refuses with 403 "Hop is not allowed"
        Gson gson = new Gson();
        // The default config is turned into a JSON tree so a personal_bridge_nodes entry can be
        // added and read back with Gson into the matching SessionConfig field.
        JsonObject config = gson.toJsonTree(new SessionConfig.Builder().withTransport("wireguard").build()).getAsJsonObject();
        JsonArray nodes = new JsonArray();
        // The bridge node is the partner's TLS listener with its port written out, so the socket
        // factory leaves the address as it is.
        nodes.add("https://127.0.0.1:" + partner.tlsPort());
        config.add("personal_bridge_nodes", nodes);
        VpnException error = start(gson.fromJson(config, SessionConfig.class));
        // unWrap gets the transport exception that the start error may wrap.
        assertTrue(String.valueOf(error), VpnException.unWrap(error) instanceof WireguardTransportException);
        assertEquals(WireguardTransportException.WIREGUARD_FORBIDDEN_HOP_NOT_ALLOWED,
                ((WireguardTransportException) VpnException.unWrap(error)).getCode());
    }

    @Test
    public void startWhoseCredentialsFailIsReported() throws Exception {
        List<String> tracked = Collections.synchronizedList(new ArrayList<>());
        // The tracker delegate keeps only event names, which is enough to see that the detailed
        // start event was sent.
        Tracker.Companion.getINSTANCE().setTrackerDelegate((name, params) -> tracked.add(name));
        JsonObject config = new Gson().toJsonTree(new SessionConfig.Builder().withTransport("wireguard").build()).getAsJsonObject();
        // "xx" is not a country the partner serves, so the credentials request fails and start
        // reports a VpnException.
        config.addProperty("location", "xx");
        assertTrue(start(new Gson().fromJson(config, SessionConfig.class)) instanceof VpnException);
        // The tracking event can arrive after the start error, so it gets its own wait.
        waitFor(() -> tracked.contains("connection_start_detailed"));
        assertTrue(tracked.toString(), tracked.contains("connection_start_detailed"));
    }

    private void connect() throws InterruptedException {
        // start returns null only when complete() ran, so the assertion requires a successful
        // start before waiting for CONNECTED.
        assertEquals(null, start(new SessionConfig.Builder().withTransport("wireguard").build()));
        waitFor(() -> states.contains(VpnState.CONNECTED));
        assertTrue(states.toString(), states.contains(VpnState.CONNECTED));
    }

    // the ping alarm's broadcast: wireguard/update on the session
    private static void ping() {
        // The action is the package name followed by ".wireguard.update", and setPackage keeps the
        // broadcast inside this app.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(pkg + ".wireguard.update").setPackage(pkg));
    }

    /**
     * Returns the VpnException on failure or null on success. The non-null assertion makes a
     * timeout fail here instead of being read as success.
     */
    private static VpnException start(SessionConfig config) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        UnifiedSdk.getInstance().getVpn().start(config, new CompletableCallback() {
            @Override
            public void complete() {
                out.set("ok");
            }

            @Override
            public void error(VpnException e) {
                out.set(e);
            }
        });
        waitFor(() -> out.get() != null);
        assertTrue(out.get() != null);
        // The "ok" marker from complete() becomes null, so callers compare against null for
        // success.
        return out.get() instanceof VpnException ? (VpnException) out.get() : null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is 300 rounds of a main-looper idle plus a 50 ms sleep, about 15 seconds,
        // after which it returns without failing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    // connects plain sockets for the https port to the node's listener
    static class NodePortSocketFactory extends SocketFactory {
        /**
         * This is the node's TLS port, which replaces port 443 when a socket connects.
         */
        private final int port;

        NodePortSocketFactory(int port) {
            this.port = port;
        }

        @Override
        public Socket createSocket() {
            // Only this unconnected form is supported; the other overloads throw, so a caller must
            // create the socket and then call connect for the port swap to happen.
            return new Socket() {
                @Override
                public void connect(SocketAddress address, int timeout) throws IOException {
                    InetSocketAddress a = (InetSocketAddress) address;
                    super.connect(a.getPort() == 443 ? new InetSocketAddress(a.getAddress(), port) : a, timeout);
                }
            };
        }

        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }
    }
}
