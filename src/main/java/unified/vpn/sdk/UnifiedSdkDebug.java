/*
 * Developer utilities that change persisted SDK state directly in `KeyValueStorage` and related
 * stores for one carrier. Credential expiry is faked by writing a timestamp 30 minutes before or
 * after now under a carrier-prefixed key. The stored access token can be replaced, the
 * fallback-URL flag switched, URL-rotation statistics cleared, and the username and password of
 * stored credentials swapped. `@Keep` stops code shrinking from removing the class even though
 * nothing here calls it.
 */
package unified.vpn.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

@Keep
@SuppressWarnings("unused")
class UnifiedSdkDebug {

    @NonNull
    private static final Logger LOGGER = Logger.create("UnifiedSdkDebug");

    /**
     * Writes an expiry time 30 minutes in the past, so anything that compares the stored time with
     * the clock sees the credentials as expired. For example, if the clock reads T ms, the value
     * written is T − 1,800,000.
     */
    public void expireCredentials(@NonNull String carrierId) {
        LOGGER.debug("#DEBUG expireCredentials: %s", carrierId);

        KeyValueStorage keyValueStorage = DepsLocator.instance()
                .provide(KeyValueStorage.class);

        // The key is the carrier ID followed by a fixed suffix, so each carrier's expiry is stored
        // separately and other carriers are not affected.
        keyValueStorage.edit().putLong(carrierId + "_com.anchorfree.hydrasdk.credentials.EXP_DATE",
                System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30)).apply();
    }
    /**
     * Mirror of `expireCredentials`: it writes now + 1,800,000 ms, so the credentials look valid
     * for another 30 minutes.
     */
    public void notExpireCredentials(@NonNull String carrierId) {
        LOGGER.debug("#DEBUG notExpireCredentials: %s", carrierId);

        KeyValueStorage keyValueStorage = DepsLocator.instance()
                .provide(KeyValueStorage.class);

        keyValueStorage.edit().putLong(carrierId + "_com.anchorfree.hydrasdk.credentials.EXP_DATE",
                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)).apply();
    }


    public void clearUrlRotatorStats() {
        DepsLocator.instance().provide(ReportUrlPrefs.class).clear();
    }

    /**
     * Updates access token for specified carrier ID.
     * This method allows setting custom AT value.
     *
     * @param carrierId CarrierID
     * @param newToken  AT value
     */
    public void updateAccessToken(@NonNull String carrierId, @NonNull String newToken) {
        LOGGER.debug("#DEBUG updateAccessToken: %s -> %s", carrierId, newToken);

        KeyValueStorage storage = DepsLocator.instance().provide(KeyValueStorage.class);
        // A repository is built on the spot for the given carrier and writes straight to shared
        // storage; it does not go through an SDK instance.
        AccessTokenRepository accessTokenRepository = new AccessTokenRepository(storage, carrierId);
        accessTokenRepository.store(newToken);
    }

    /**
     * Sets the flag on the config source taken from `DepsLocator`; `UnifiedSdk.setUseFallbackUrls`
     * goes through `UnifiedSdkGlobal` instead.
     */
    public void setUseFallbackUrls(boolean value) {
        LOGGER.debug("#DEBUG setUseFallbackUrls: %s", value);

        DepsLocator.instance().provide(UnifiedSdkConfigSource.class).setUseFallbackUrls(value);
    }

    public void expireCredentialsUserNamePassword(
            @NonNull String carrierId,
            @NonNull String userName,
            @NonNull String pass
    ) {
        LOGGER.debug(
                "#DEBUG expireCredentialsUserNamePassword: %s username: %s",
                carrierId,
                userName
        );

        KeyValueStorage keyValueStorage = DepsLocator.instance()
                .provide(KeyValueStorage.class);
        CredentialsStorage credentialsStorage =
                new CredentialsStorage(keyValueStorage, carrierId);
        // Every field except username and password is copied from the stored record, including the
        // expire time.
        PartnerApiCredentials storedCredentials = credentialsStorage.credentials();
        if (storedCredentials != null) {
            //do not expire credentials only change credential
            credentialsStorage.store(new PartnerApiCredentials(
                    storedCredentials.getProtocol(),
                    userName,
                    pass,
                    storedCredentials.getCert(),
                    storedCredentials.getIpaddr(),
                    storedCredentials.getOpenVpnCert(),
                    storedCredentials.getClientIp(),
                    storedCredentials.getCreateTime(),
                    storedCredentials.getExpireTime(),
                    storedCredentials.getHydraCert(),
                    storedCredentials.getUserCountry(),
                    storedCredentials.getUserCountryRegion(),
                    storedCredentials.getServers(),
                    storedCredentials.getProxy(),
                    storedCredentials.getConfig(),
                    storedCredentials.getHydraRoutes()
            ));
        } else {
            LOGGER.debug("#DEBUG expireCredentialsUserNamePassword stored creds are empty. Connect first time");
        }
    }

    public UnifiedSdkDebug() {
    }
}
