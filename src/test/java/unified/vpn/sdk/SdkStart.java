package unified.vpn.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

// Starts the SDK in a Robolectric process as Android starts the app's: AFVpnService answers bindService, the VPN consent
// is given, and the manifest's init provider runs (Robolectric creates providers on first use, not at process start).
public final class SdkStart {

    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        // Calling the provider makes Robolectric create it, which runs the manifest's start-up.
        // Without a "done" flag in the reply the rest of the set-up is meaningless.
        Bundle done = app.getContentResolver().call(UnifiedSdkInitProviderMain.getContentProviderUri(app), "init", null, null);
        if (done == null || !done.getBoolean("done")) {
            throw new IllegalStateException("init provider did not run");
        }
        // the SDK binds the service on its first call, not at init
        AFVpnService service = Robolectric.buildService(AFVpnService.class).create().get();
        // Register the created service's binder so a later bindService for AFVpnService connects
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AFVpnService.class), service.onBind(new Intent(app, AFVpnService.class)));
        // A null prepare result means VpnService.prepare reports consent as already given, so no
        // consent activity is started.
        ShadowVpnService.setPrepareResult(null);
        return app;
    }

    // a subscriber of the SDK's event bus that takes its time over the given states, as the notification service's config
    // read and daemon call do; cancel it when done
    public static EventBus.BusSubscription slowOn(VpnState... states) {
        // Return the subscription so the caller can cancel it once the test is done.
        return UnifiedSdkGlobal.getInstance().eventBus.register(event -> {
            if (event instanceof VpnStateEvent && Arrays.asList(states).contains(((VpnStateEvent) event).getVpnState())) {
                // Blocks the bus's delivering thread for 1 s on each matching state. With no
                // states given, it never blocks.
                LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(1));
            }
        });
    }
}
