/*
 * Forwards every UrlRotator call to a RoundRobinUrlRotator built from reportUrlPrefs and a
 * supplier returning the given url list.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class BackendUrlRotatorImpl(
    gson: Gson,
    urls: List<String>,
    reportUrlPrefs: ReportUrlPrefs,
    remoteConfigRepository: RemoteConfigRepository,
    resourceReader: ResourceReader,
    configSource: UnifiedSdkConfigSource
) : UrlRotator by RoundRobinUrlRotator(reportUrlPrefs, { urls })
