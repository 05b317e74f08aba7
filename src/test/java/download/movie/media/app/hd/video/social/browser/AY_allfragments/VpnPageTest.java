/*
 * Runs the app's VPN tab under Robolectric. Every test writes a settings file, starts
 * SplashActivity, follows the intent it starts into MainActivity and selects the VPN tab. Most
 * tests then click connect or call UnifiedSdk directly, and poll the main looper until VpnState
 * values, traffic counts or status callbacks arrive. Shadows cover VpnService.Builder.establish
 * and the LocalSocket/LocalServerSocket pair, so the SDK's management channel runs over JDK unix
 * domain channels. setUp snapshots SplashActivity's static fields and starts a PartnerBackend on a
 * free port. tearDown waits for child processes, stops the backend and restores those statics.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.R;
import partnerbackend.PartnerBackend;
import unified.vpn.sdk.Callback;
import unified.vpn.sdk.CompletableCallback;
import unified.vpn.sdk.EventBus;
import unified.vpn.sdk.SdkStart;
import unified.vpn.sdk.SessionConfig;
import unified.vpn.sdk.SessionInfo;
import unified.vpn.sdk.UnifiedSdk;
import unified.vpn.sdk.VpnException;
import unified.vpn.sdk.VpnState;

// The VPN tab of MainActivity: connect through the SDK's own chain to the local partner backend, stop, a refused login.
@RunWith(RobolectricTestRunner.class)
// the hydra connect runs before the openvpn sessions, whose stand-in processes end after their test
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = {VpnPageTest.Tun.class, VpnPageTest.UnixSocket.class, VpnPageTest.UnixServerSocket.class})
public class VpnPageTest {
    // the system's part of VpnService.Builder.establish, which Robolectric leaves null: a tun (a pipe) to hand the SDK;
    // its fd number stays unread (-1) as the JVM keeps FileDescriptor.fd closed to reflection without --add-opens
    @Implements(VpnService.Builder.class)
    public static class Tun {
        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // Only the read end of a new pipe is wrapped and handed to the SDK; the write end from
            // createPipe is not kept here.
            return new ParcelFileDescriptor(ParcelFileDescriptor.createPipe()[0]) {
                @Override
                public int getFd() {
                    return -1;
                }
            };
        }
    }

    // the kernel's unix sockets behind LocalSocket / LocalServerSocket, which Robolectric leaves without a native socket:
    // the JDK's unix domain channels, bound in a short directory (the app's cache path is past the kernel's 108 bytes) and
    // linked at the app's path; descriptors passed along with a message are dropped
    @Implements(LocalSocket.class)
    public static class UnixSocket {
        /**
         * Key is the FileDescriptor object itself, which has no equals override, so the lookup in
         * UnixServerSocket's constructor works only with the same instance that bind stored under.
         */
        private static final Map<FileDescriptor, String> BOUND = new ConcurrentHashMap<>();
        /**
         * A fresh, unopened descriptor object per socket, used only as the key for BOUND; no
         * native socket lies behind it.
         */
        private final FileDescriptor fd = new FileDescriptor();
        /**
         * Set only by UnixServerSocket.accept; the stream methods below require a socket obtained
         * that way.
         */
        private SocketChannel channel;

        @Implementation
        protected void bind(LocalSocketAddress address) {
            // Only records the name; the socket is created and bound when a LocalServerSocket is
            // built from this descriptor.
            BOUND.put(fd, address.getName());
        }

        @Implementation
        protected FileDescriptor getFileDescriptor() {
            return fd;
        }

        @Implementation
        protected InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    // Masks to 0..255 so a 0xFF byte is not taken for the -1 end-of-stream value;
                    // a -1 from the channel passes through as -1.
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // A blocking channel read returns at least one byte, or -1 at end of stream,
                    // which matches the InputStream contract.
                    return channel.read(ByteBuffer.wrap(b, off, len));
                }
            };
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                    // SocketChannel.write may take only part of the buffer, so it loops until
                    // every byte has gone out.
                    while (buffer.hasRemaining()) {
                        channel.write(buffer);
                    }
                }
            };
        }

        @Implementation
        protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
        }

        @Implementation
        protected FileDescriptor[] getAncillaryFileDescriptors() {
            // null is what the platform reports when no descriptors came with the last read.
            return null;
        }

        @Implementation
        protected void close() throws IOException {
            // A socket used only to bind a name never gets a channel, so there is nothing to
            // close.
            if (channel != null) {
                channel.close();
            }
        }
    }

    @Implements(LocalServerSocket.class)
    public static class UnixServerSocket {
        private ServerSocketChannel server;

        @Implementation
        protected void __constructor__(FileDescriptor fd) throws IOException {
            // Requires bind to have run on the LocalSocket owning this same descriptor; otherwise
            // the name is null and Paths.get throws.
            Path path = Paths.get(UnixSocket.BOUND.get(fd));
            // A new temp directory per server means two servers never share one socket file, and
            // <tmp>/s keeps the path short.
            Path bound = Files.createTempDirectory("mgmt").resolve("s");
            server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(bound));
            // createSymbolicLink fails if anything already exists at the path, for example a link
            // left by an earlier test, so that path is cleared first.
            Files.deleteIfExists(path);
            Files.createSymbolicLink(path, bound);
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            // The new LocalSocket gets its own UnixSocket shadow; accept blocks until a client
            // connects, then the accepted channel goes into that shadow so its streams work.
            LocalSocket socket = new LocalSocket();
            ((UnixSocket) Shadow.extract(socket)).channel = server.accept();
            return socket;
        }

        @Implementation
        protected void close() throws IOException {
            server.close();
        }
    }

    // Partner backend on loopback; setUp starts it and its URL is written into the settings file
    // by openVpnTab.
    private final PartnerBackend backend = new PartnerBackend("127.0.0.1", "us");
    // Static values of SplashActivity in getDeclaredFields order; tearDown writes them back by
    // index, so both loops rely on that order being the same.
    private final List<Object> saved = new ArrayList<>();
    private String url;

    @Before
    public void setUp() throws Exception {
        // get(null) requires every declared field to be static and accessible from this package;
        // otherwise setUp throws before any test runs.
        for (Field f : SplashActivity.class.getDeclaredFields()) {
            saved.add(f.get(null));
        }
        SdkStart.init();
        // Tests start with exact alarms allowed; the exact-alarm test turns this off to reach the
        // settings dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Port 0 lets the system choose a free port; the returned URL is the backend address the
        // tests write into settings.
        url = backend.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // an openvpn stand-in ends once the SDK closes its management socket: let it end before the next test
        ProcessHandle.current().descendants().forEach(p -> p.onExit().completeOnTimeout(p, 10, java.util.concurrent.TimeUnit.SECONDS).join());
        backend.stop();
        Field[] fields = SplashActivity.class.getDeclaredFields();
        // Restores by index into saved, undoing any static state SplashActivity set during the
        // test.
        for (int i = 0; i < fields.length; i++) {
            fields[i].set(null, saved.get(i));
        }
    }

    @Test
    public void connectFromVpnTabReachesConnectedAndStopReturnsIdle() throws Exception {
        VPNBrowserFragment page = openVpnTab(url);
        List<VpnState> states = new ArrayList<>();
        // A one-element array gives the lambda a counter it can increment while the reference
        // stays effectively final.
        int[] trafficUpdates = new int[1];
        UnifiedSdk.addVpnStateListener(new unified.vpn.sdk.VpnStateListener() {
            @Override
            public void vpnStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void vpnError(VpnException e) {
            }
        });
        UnifiedSdk.addTrafficListener((tx, rx) -> trafficUpdates[0]++);
        // The subscription is kept until the disconnect reaches IDLE and is cancelled only after
        // that.
        EventBus.BusSubscription slow = SdkStart.slowOn(VpnState.CONNECTING_PERMISSIONS, VpnState.DISCONNECTING);
        page.connectButton.performClick();
        // Needs all three: CONNECTED, the page's duration timer, and at least one traffic
        // callback. waitFor returns at its time limit even if they never come, so the asserts
        // below report the failure.
        waitFor(() -> states.contains(VpnState.CONNECTED) && page.durationTimer != null && trafficUpdates[0] > 0);
        assertTrue(states.toString(), states.contains(VpnState.CONNECTED));
        assertTrue(trafficUpdates[0] > 0);
        assertEquals(View.GONE, page.connectButton.getVisibility());
        assertNotNull(page.durationTimer);
        AtomicReference<SessionInfo> info = new AtomicReference<>();
        // getStatus answers asynchronously, so its result is collected into info and polled for.
        UnifiedSdk.getStatus(new Callback<SessionInfo>() {
            @Override
            public void success(SessionInfo s) {
                info.set(s);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        waitFor(() -> info.get() != null);
        // The credentials came from the local backend, so the first server is the loopback
        // address.
        assertEquals("127.0.0.1", info.get().getCredentials().getFirstServerIp());

        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        // The list is not empty here, because CONNECTED was recorded above, so reading its last
        // element is valid.
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
        slow.cancel();
        // Exact sequence, repeats included: each transition must be reported once and in this
        // order, starting and ending at IDLE.
        assertEquals(Arrays.asList(VpnState.IDLE, VpnState.CONNECTING_PERMISSIONS, VpnState.CONNECTING_CREDENTIALS, VpnState.CONNECTING_VPN,
                VpnState.CONNECTED, VpnState.DISCONNECTING, VpnState.IDLE), states);
    }

    @Test
    public void openVpnConnects() throws Exception {
        // The executable must exist before the tab opens, since the openvpn transport launches it
        // from nativeLibraryDir.
        installOpenVpnExecutable();
        VPNBrowserFragment page = openVpnTab(url);
        List<VpnState> states = new ArrayList<>();
        long[] traffic = new long[1];
        UnifiedSdk.addVpnStateListener(new unified.vpn.sdk.VpnStateListener() {
            @Override
            public void vpnStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void vpnError(VpnException e) {
            }
        });
        // Keeps the latest received byte count rather than counting calls.
        UnifiedSdk.addTrafficListener((tx, rx) -> traffic[0] = rx);
        page.connectButton.performClick();
        waitFor(() -> states.contains(VpnState.CONNECTED));
        // A first connect and stop with the page's default transport; the list is then cleared so
        // only the second session's states are checked.
        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
        states.clear();
        // Second session asks for the openvpn_tcp transport explicitly through SessionConfig.
        UnifiedSdk.getInstance().getVpn().start(new SessionConfig.Builder().withReason("m_ui").withTransport("openvpn_tcp").build(), CompletableCallback.EMPTY);
        waitFor(() -> states.contains(VpnState.CONNECTED) && traffic[0] > 0);
        assertTrue(states.toString(), states.contains(VpnState.CONNECTED));
        assertTrue(traffic[0] > 0);
        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
    }

    @Test
    public void whenHydraFailsTheOpenVpnFallbackConnects() throws Exception {
        installOpenVpnExecutable();
        // With no hydra servers from the backend, the assertions below expect the session to come
        // up over openvpn_tcp.
        backend.noHydraServers = true;
        VPNBrowserFragment page = openVpnTab(url);
        List<VpnState> states = new ArrayList<>();
        UnifiedSdk.addVpnStateListener(new unified.vpn.sdk.VpnStateListener() {
            @Override
            public void vpnStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void vpnError(VpnException e) {
            }
        });
        page.connectButton.performClick();
        waitFor(() -> states.contains(VpnState.CONNECTED));
        assertTrue(states.toString(), states.contains(VpnState.CONNECTED));
        AtomicReference<SessionInfo> info = new AtomicReference<>();
        UnifiedSdk.getStatus(new Callback<SessionInfo>() {
            @Override
            public void success(SessionInfo s) {
                info.set(s);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        waitFor(() -> info.get() != null);
        assertEquals(states.toString(), "openvpn_tcp", info.get().getSessionConfig().getTransport());
        assertEquals("127.0.0.1", info.get().getConnectionStatus().getServerIp());
        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
    }

    @Test
    public void exactAlarmsGrantedInSettingsGoOnToConnect() throws Exception {
        // Exact alarms refused, so the connect click is expected to raise a dialog first.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        VPNBrowserFragment page = openVpnTab(url);
        List<VpnState> states = new ArrayList<>();
        UnifiedSdk.addVpnStateListener(new unified.vpn.sdk.VpnStateListener() {
            @Override
            public void vpnStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void vpnError(VpnException e) {
            }
        });
        page.connectButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Grants the alarm permission before the result is delivered, as if it was granted in
        // settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowActivity main = shadowOf(page.requireActivity());
        // Delivers RESULT_OK for the activity the page started, letting it go on to connect.
        main.receiveResult(main.peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> states.contains(VpnState.CONNECTED));
        assertTrue(states.toString(), states.contains(VpnState.CONNECTED));
        UnifiedSdk.getInstance().getVpn().stop("m_ui", CompletableCallback.EMPTY);
        waitFor(() -> states.get(states.size() - 1) == VpnState.IDLE);
    }

    // the activity is recreated (as on rotation) as the VPN tab opens, before the page hears whether it is logged in
    @Test
    public void vpnTabRecreatedAsItOpensKeepsTheAppUp() throws Exception {
        MainActivity main = (MainActivity) openVpnTab(url).requireActivity();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Switching away and back to the VPN tab, then recreating before idling, puts the
        // recreation in the middle of opening the page.
        nav.setSelectedItemId(R.id.browser);
        shadowOf(Looper.getMainLooper()).idle();
        nav.setSelectedItemId(R.id.VPN);
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The old instance must be destroyed, and nothing may throw while the looper runs its
        // pending work.
        assertTrue(main.isDestroyed());
    }

    // the openvpn executable as the app's native library dir holds it: a launcher of the stand-in on this JVM's class path
    private static void installOpenVpnExecutable() throws IOException {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        File dir = Files.createTempDirectory("nativelib").toFile();
        // Points the app's native library directory at a new temp directory holding only this
        // script.
        info.nativeLibraryDir = dir.getAbsolutePath();
        File exe = new File(dir, "libovpnexec.so");
        // The script changes to the directory of its second argument, then runs
        // unified.vpn.sdk.OpenVpnExecutable on this JVM's java binary and class path with all
        // arguments passed on.
        Files.write(exe.toPath(), ("#!/bin/sh\ncd \"$(dirname \"$2\")\"\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '"
                + System.getProperty("java.class.path") + "' unified.vpn.sdk.OpenVpnExecutable \"$@\"\n").getBytes(StandardCharsets.UTF_8));
        // Without the execute bit the SDK could not launch the file.
        exe.setExecutable(true);
    }

    @Test
    public void refusedLoginReachesHandleVpnError() throws Exception {
        // Every path answers 401 with a NOT_AUTHORIZED JSON result, so the app's login is refused.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] out = "{\"result\":\"NOT_AUTHORIZED\",\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(401, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        refusing.start();
        // System.err is swapped so the printed error can be searched; the finally block restores
        // it even when the test fails.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            VPNBrowserFragment page = openVpnTab("http://127.0.0.1:" + refusing.getAddress().getPort());
            // Capture starts only after the tab is open, so it holds output from the connect click
            // onward.
            System.setErr(new PrintStream(printed, true));
            page.connectButton.performClick();
            waitFor(() -> printed.toString().contains("NOT_AUTHORIZED"));
        } finally {
            System.setErr(err);
            refusing.stop(0);
        }
        // The error must have been printed as a PartnerApiException, not just any NOT_AUTHORIZED
        // text.
        assertTrue(printed.toString(), printed.toString().contains("PartnerApiException"));
    }

    @Test
    public void withVpnOffTheQuickLinksAndSearchLoadInThePage() throws Exception {
        // w1 false in settings hides the connect button and leaves it with no click listener.
        VPNBrowserFragment page = openVpnTab(url, false);
        assertEquals(View.GONE, page.connectButton.getVisibility());
        assertFalse(page.connectButton.hasOnClickListeners());
        page.requireView().findViewById(R.id.btnInstagram).performClick();
        assertEquals(View.GONE, page.homeView.getVisibility());
        assertEquals("https://www.instagram.com", shadowOf(page.webView).getLastLoadedUrl());
        page.searchInput.setText("cats and dogs");
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search text is percent-encoded, with spaces as %20, into the search URL.
        assertEquals("https://www.google.com/search?q=cats%20and%20dogs", shadowOf(page.webView).getLastLoadedUrl());
    }

    // the app's start: settings -> SplashActivity (SDK with x1/y1) -> MainActivity -> VPN tab
    private static VPNBrowserFragment openVpnTab(String url) throws Exception {
        return openVpnTab(url, true);
    }

    private static VPNBrowserFragment openVpnTab(String url, boolean vpn) throws Exception {
        // The URL is inserted unescaped, so it must not contain quotes; vpn goes in as a bare JSON
        // boolean.
        String json = "{\"x1\": \"" + url + "\", \"y1\": \"test_carrier\", \"z1\": \"us\", \"w1\": " + vpn + "}";
        // Written before SplashActivity is built, into the app's files directory.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the exact intent SplashActivity started, so it gets that
        // intent's extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.VPN);
        // Idling lets the tab switch's fragment transaction commit before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return (VPNBrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds. Each round runs main-looper work posted by
        // background threads. It returns silently on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
