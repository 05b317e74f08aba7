package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import bolts.Task;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import partnerbackend.PartnerBackend;

// The SDK's backend chain (UnifiedSdk -> BackendImpl -> CarrierBackend -> PartnerApi -> SdkApi) against the local partner backend.
@RunWith(RobolectricTestRunner.class)
public class PartnerBackendTest {
    private static final String CARRIER = "test_carrier";
    private final PartnerBackend partner = new PartnerBackend("127.0.0.1", "us", "de");
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // the app starts the SDK from its manifest's init provider; Robolectric 4.18 does not install providers itself
        Robolectric.setupContentProvider(UnifiedSdkInitProviderMain.class);
        // The URL the partner returns becomes the SDK's only backend URL, so the partner must be
        // started before getInstance is called.
        String url = partner.start(0);
        // The carrier id given here is the key that credentials() later uses to find the
        // CarrierBackend, so both must stay CARRIER.
        backend = UnifiedSdk.getInstance(ClientInfo.newBuilder().addUrl(url).carrierId(CARRIER).build()).getBackend();
    }

    @After
    public void tearDown() {
        partner.stop();
    }

    @Test
    public void anonymousLoginGivesCredentialsPerCountry() throws Exception {
        // No login has happened yet, so the SDK must report logged out before the anonymous login.
        assertEquals(false, await(backend::isLoggedIn));
        // await returns Object, either the User or a VpnException; the cast turns a failed login
        // into a ClassCastException that names the error type.
        User user = (User) PartnerBackendTest.<User>await(cb -> backend.login(AuthMethod.anonymous(), cb));
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals(true, await(backend::isLoggedIn));
        for (String country : new String[]{"us", "de"}) {
            // Each country is asked for separately, and the answer's first server IP must be the
            // partner's own host.
            PartnerApiCredentials creds = credentials(country, ConnectionType.HYDRA_TCP).getResult();
            assertEquals("127.0.0.1", creds.getFirstServerIp());
            assertEquals(country, creds.getServers().get(0).getCountry());
        }
    }

    @Test
    public void unknownTokenIsNotAuthorized() throws Exception {
        // Writes a token the backend never issued straight into the SDK's key-value store for
        // CARRIER, without logging in, so the credentials call carries it and the backend answers
        // NOT_AUTHORIZED.
        new AccessTokenRepository(DepsLocator.instance().provide(KeyValueStorage.class), CARRIER).store("forged-token");
        Exception error = credentials("us", ConnectionType.OPENVPN).getError();
        assertTrue(String.valueOf(error), error instanceof PartnerApiException);
        assertEquals("NOT_AUTHORIZED", ((PartnerApiException) error).getContent());
    }

    @Test
    public void stoppedBackendIsNetworkError() throws Exception {
        // Stopping the partner before login leaves the SDK's URL unanswered, so the login fails
        // inside the SDK instead of at the backend.
        partner.stop();
        Object result = PartnerBackendTest.<User>await(cb -> backend.login(AuthMethod.anonymous(), cb));
        assertTrue(String.valueOf(result), result instanceof NetworkRelatedException);
    }

    private Task<PartnerApiCredentials> credentials(String country, ConnectionType type) throws InterruptedException {
        // Gets the CarrierBackend from the dependency locator instead of from UnifiedSdk's
        // Backend, so credentials can be asked for directly with an empty Bundle and a built
        // request.
        CarrierBackend carrier = DepsLocator.instance().provide(CarrierDepsHolder.class).backends.get(CARRIER);
        Task<PartnerApiCredentials> task = carrier.credentials(new Bundle(),
                new CredentialsRequest.Builder().withLocation(country, null).withConnectionType(type).build());
        // This blocks the test thread for up to 20 seconds without idling the main looper, unlike
        // await, and fails the test if the task has not finished by then.
        assertTrue(task.waitForCompletion(20, TimeUnit.SECONDS));
        return task;
    }

    /**
     * Passes call a callback that stores the response or the error in one reference, then
     * alternates a main-looper idle with a 50 ms sleep for at most 200 rounds, about 10 seconds.
     * If nothing arrives in time it returns null, and a success with a null response looks the
     * same as a timeout.
     */
    private static <T> Object await(Consumer<Callback<T>> call) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T response) {
                out.set(response);
            }

            @Override
            public void failure(VpnException e) {
                out.set(e);
            }
        });
        for (int i = 0; i < 200 && out.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return out.get();
    }
}
