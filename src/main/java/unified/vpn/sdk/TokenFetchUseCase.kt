/*
 * Fetches a config token with the stored access token and, on success, saves the token data
 * through ConfigStorageRepository before returning the token string.
 */
package unified.vpn.sdk

import android.os.Bundle
import kotlin.Result

class TokenFetchUseCase(
    private val tokenApi: PartnerApi,
    private val tokenRepository: AccessTokenProvider,
    private val configStorageRepository: ConfigStorageRepository
) {

    suspend fun load(deviceInfo: String?, sectionSignature: Map<String, String>, extras: Bundle): Result<String> {
        val accessToken = tokenRepository.provide()
        // Without an access token no request is made, and the result is success with an empty
        // string rather than a failure.
        if (accessToken.isEmpty()) {
            return Result.success("")
        }
        val result = tokenApi.configToken(accessToken, deviceInfo, sectionSignature, extras)
        return if (result.isSuccess) {
            val tokenData = result.getOrThrow()
            configStorageRepository.saveTokenData(tokenData)
            Result.success(tokenData.token)
        } else {
            // Failure passes the API's exception through, and nothing is saved.
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}
