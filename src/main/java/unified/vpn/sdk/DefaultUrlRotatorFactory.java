/*
 * Builds a backend URL rotator for a client. Each create call combines the dependencies fixed at
 * construction (report URL prefs, Gson, resource reader, SDK config source) with that client's URL
 * list and a new remote-config repository keyed by the client's carrier id. Every rotator made by
 * one factory therefore shares those dependencies.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

class DefaultUrlRotatorFactory implements UrlRotatorFactory {

    @NonNull
    private final ReportUrlPrefs reportUrlPrefs;
    @NonNull
    private final Gson gson;
    @NonNull
    private final RemoteConfigAccess remoteConfigAccess;
    @NonNull
    private final ResourceReader resourceReader;
    @NonNull
    private UnifiedSdkConfigSource configSource;

    public DefaultUrlRotatorFactory(@NonNull ReportUrlPrefs reportUrlPrefs,
                                    @NonNull Gson gson,
                                    @NonNull RemoteConfigAccess remoteConfigAccess,
                                    @NonNull ResourceReader resourceReader, @NonNull UnifiedSdkConfigSource configSource) {
        this.reportUrlPrefs = reportUrlPrefs;
        this.gson = gson;
        this.remoteConfigAccess = remoteConfigAccess;
        this.resourceReader = resourceReader;
        this.configSource = configSource;
    }

    @NonNull
    @Override
    public UrlRotator create(@NonNull Context context, @NonNull ClientInfo clientInfo) {
        // Each call makes a new RemoteConfigRepository, so rotators created for different carriers
        // do not share a repository.
        return new BackendUrlRotatorImpl(gson,
                clientInfo.getUrls(),
                reportUrlPrefs,
                new RemoteConfigRepository(gson, remoteConfigAccess, clientInfo.carrierId),
                resourceReader,
                configSource);
    }
}
