/*
 * Checks the SDK's start-up path through SdkStart.init, which runs the init provider and makes
 * AFVpnService bindable, and then checks small parts used around it: the notification service's
 * timer, the preferences store, JsonPatch and ConnectionInfoApi21 equality. The state tests go
 * through UnifiedSdk.getVpnState, whose callback is delivered as the main looper is idled. The
 * shared await polls an AtomicReference for up to 100 rounds of idle plus a 50 ms sleep. Each
 * callback stores either the value or the VpnException, so a test tells success from failure by
 * type, and null means nothing arrived.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.anchorfree.toolkit.clz.ClassSpec;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The SDK's start-up as the app runs it: init provider, notification and transports (as VPNBrowserFragment), the instance.
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void startUpAsTheAppDoesLeavesVpnIdle() throws Exception {
        // init returns the Robolectric application, which the init provider must have handed to
        // UnifiedSdkGlobal as its context.
        Application app = SdkStart.init();
        assertSame(app, UnifiedSdkGlobal.getContext());

        // The channel id set here is read back from the config source further down.
        UnifiedSdk.update(SdkNotificationConfig.newBuilder().title("VPN").channelId("vpnmaster").build());
        AtomicReference<Object> stored = new AtomicReference<>();
        // The transports are stored asynchronously, and the callback records true or the error so
        // the result can be awaited after getInstance.
        UnifiedSdk.update(Arrays.asList(HydraTransportConfig.create(), OpenVpnTransportConfig.tcp(), OpenVpnTransportConfig.udp()),
                new CompletableCallback() {
                    @Override
                    public void complete() {
                        stored.set(true);
                    }

                    @Override
                    public void error(VpnException e) {
                        stored.set(e);
                    }
                });
        // No test here calls the backend at this URL; only the instance and the VPN state are
        // exercised.
        UnifiedSdk sdk = UnifiedSdk.getInstance(ClientInfo.newBuilder().addUrl("http://127.0.0.1:9").carrierId("test_carrier").build());
        // The no-argument getInstance must return the instance just built, not a new one.
        assertSame(sdk, UnifiedSdk.getInstance());
        // true means complete() ran, so the three transport configs were stored without error.
        assertEquals(true, await(stored));
        // Reads the notification config back through the config source, so the check below covers
        // the stored copy and not the builder.
        bolts.Task<SdkNotificationConfig> notification = UnifiedSdkGlobal.getInstance().configSource.loadNotification();
        notification.waitForCompletion(5, TimeUnit.SECONDS);
        assertEquals("vpnmaster", notification.getResult().getChannelId());

        // Nothing was started, so the service bound in init reports IDLE.
        assertEquals(VpnState.IDLE, vpnState());
    }

    @Test
    public void unbindableVpnServiceFailsTheStateCall() throws Exception {
        Application app = SdkStart.init();
        // Making AFVpnService unbindable after init undoes the binding that init set up, so the
        // SDK's bind for the state call fails and the failure callback gets a VpnException.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AFVpnService.class));
        Object state = vpnState();
        assertTrue(String.valueOf(state), state instanceof VpnException);
    }

    @Test
    public void logHandlerSetAfterInitGetsTheSdkLog() {
        SdkStart.init();
        // The handler is given as a ClassSpec and created by the SDK, so the test sees the log
        // only through the static LOG list.
        UnifiedSdkGlobal.setLogHandler(ClassSpec.of(CollectingLogHandler.class));
        Logger.create("SdkInitTest").info("to the handler");
        assertTrue(CollectingLogHandler.LOG.toString(), CollectingLogHandler.LOG.contains("to the handler"));
    }

    @Test
    public void connectedStateStartsTheNotificationSpeedTimer() {
        Application app = SdkStart.init();
        // The same delegate object serves as both delegate arguments of the notification service.
        NotificationDelegate delegate = DepsLocator.instance().provide(DefaultNotificationDelegate.class);
        // A private executor runs the service's timer, and it is shut down at the end of the test
        // so its thread does not outlive it.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        UnifiedSDKNotificationService notifications = new UnifiedSDKNotificationService(app, new EventBus(app),
                UnifiedSdkGlobal.getInstance().configSource, delegate, delegate, new RemoteDaemonService(app), executor);
        // The CONNECTED event is handed straight to the service instead of through the bus, so the
        // timer future must be set as soon as this returns.
        notifications.onReceiveEvent(new VpnStateEvent(VpnState.CONNECTED));
        assertNotNull(notifications.getTimerFuture());
        executor.shutdownNow();
    }

    // the reconnection settings' store
    @Test
    public void asyncPreferencesCommitWritesAndSaysSo() {
        // The preferences name is the one the reconnection settings use, and commit must report
        // the write as done.
        AsyncSharedPreferences prefs = AsyncSharedPreferences.newInstance(RuntimeEnvironment.getApplication(), "ReconnectManager");
        assertTrue(prefs.edit().putBoolean("reconnection_scheduled", true).commit());
    }

    @Test
    public void jsonPatchFindNarrowsTheLastOperation() {
        // After one set, find must leave exactly one entry in the patch's jsonArray.
        assertEquals(1, JsonPatch.create().set("dns", "servers", "1.1.1.1").find("name", "main").jsonArray.length());
    }

    @Test
    public void connectionInfosWithoutNetworkAreEqual() {
        // All four fields are null, so equals must handle null fields and treat two such instances
        // as equal.
        assertEquals(new ConnectionInfoApi21(null, null, null, null), new ConnectionInfoApi21(null, null, null, null));
    }

    /**
     * This class is created by reflection from a ClassSpec with no arguments, so it must stay
     * public and static with a no-argument constructor. LOG is static because the test never holds
     * the instance.
     */
    public static class CollectingLogHandler implements HydraLogDelegate.LogHandler {
        static final List<String> LOG = new CopyOnWriteArrayList<>();

        @Override
        public void log(int priority, String tag, String message, Throwable throwable) {
            LOG.add(message);
        }
    }

    /**
     * Returns the VpnState or the VpnException from the callback, or null if neither arrives
     * within await's limit.
     */
    private static Object vpnState() throws InterruptedException {
        AtomicReference<Object> state = new AtomicReference<>();
        UnifiedSdk.getVpnState(new Callback<VpnState>() {
            @Override
            public void success(VpnState s) {
                state.set(s);
            }

            @Override
            public void failure(VpnException e) {
                state.set(e);
            }
        });
        return await(state);
    }

    private static Object await(AtomicReference<Object> out) throws InterruptedException {
        // The limit is 100 rounds of a main-looper idle plus a 50 ms sleep, about 5 seconds.
        for (int i = 0; i < 100 && out.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return out.get();
    }
}
