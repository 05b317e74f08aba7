/*
 * Loads config data for the given services by getting a partner token and passing it to the
 * config-check API. A network failure in either step ends the whole load with null, while other
 * errors are logged or simply retried.
 */
package unified.vpn.sdk

import android.os.Bundle

class ConfigDataLoaderUseCase(
    private val logger: Logger,
    private val validTokenUseCase: ValidTokenUseCase,
    private val tokenApi: PartnerApi
) {

    suspend fun load(
        services: Map<String, String>,
        requestOptions: Bundle,
        context: Map<String, String>
    ): ConfigDataResponse? {
        // Up to three attempts; a 401 resets the cached token before the next one.
        repeat(3) {
            try {
                // A network error stops at once; other token failures leave a null token, which
                // the empty-token check below turns into null.
                val token = validTokenUseCase.refreshToken(requestOptions)
                    .onFailure { error ->
                        if (error is NetworkRelatedException) {
                            return null
                        }
                    }
                    .getOrNull()
                if (token.isNullOrEmpty()) {
                    return null
                }
                tokenApi.configCheck(
                    token,
                    context,
                    services,
                    requestOptions
                ).onFailure { error ->
                    if (error is NetworkRelatedException) {
                        return null
                    }
                    if (error is PartnerApiException && error.code == 401) {
                        validTokenUseCase.reset()
                        // Moves to the next attempt; errors other than network and 401 also end
                        // this attempt without a response.
                        return@repeat
                    }
                }.getOrNull()?.let { return it }
            } catch (throwable: Throwable) {
                logger.error(throwable)
            }
        }

        // Reached when all three attempts end without a response.
        return null
    }
}
