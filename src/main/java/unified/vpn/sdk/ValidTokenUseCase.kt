/*
 * Returns a usable token, reading the stored one first and fetching a new one only when none is
 * stored or it has expired.
 */
package unified.vpn.sdk

import android.os.Bundle

class ValidTokenUseCase(
    private val readTokenUseCase: ConfigTokenUseCase,
    private val tokenFetchUseCase: TokenFetchUseCase,
) {
    suspend fun refreshToken(extras: Bundle): Result<String> {
        val response = readTokenUseCase.read()
        // A stored token that has not expired is returned without any fetch.
        if (response != null && !response.isExpired) {
            return Result.success(response.token)
        }
        return try {
            tokenFetchUseCase.load(response?.token, emptyMap(), extras).getOrThrow()
            // The expired token, or null if nothing was stored, is passed to load. The result is
            // then read again from readTokenUseCase rather than taken from load. A failed load is
            // rethrown by getOrThrow and returned as Result.failure.
            Result.success(readTokenUseCase.read()?.token ?: "")
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    fun reset() {
        readTokenUseCase.reset()
    }
}
