/*
 * Runs partner-api calls for one carrier on a Dispatchers.IO coroutine scope, handing each action
 * and callback to CarrierTaskBlock. login stores the returned access token, posts a
 * CarrierLoginEvent and yields a User. credentials first tries the cached entry for a location and
 * connection type. Only if nothing is cached does it need a stored token to fetch fresh
 * credentials and cache them. The outcome is exposed as a Bolts Task.
 */
package unified.vpn.sdk

import android.os.Bundle
import bolts.Task
import bolts.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CarrierBackend(
    private val accessTokenRepository: AccessTokenRepository,
    private val credentialsRepository: CredentialsRepository,
    private val partnerApi: PartnerApi,
    private val clientInfo: ClientInfo,
    private val eventBus: EventBus
) {
    interface TaskCallback<T> {
        fun success(result: T)

        fun failure(e: VpnException)
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    fun login(authMethod: AuthMethod, callback: TaskCallback<User>) {
        perform({
            // Storing the token and posting the event happen only inside mapCatching, after a
            // successful login; an exception thrown there turns into a failed Result.
            partnerApi.login(authMethod, LoginRetryPolicy()).mapCatching { response ->
                accessTokenRepository.store(response.accessToken)
                eventBus.post(CarrierLoginEvent(clientInfo.carrierId, Bundle()))
                User(response.accessToken, response.subscriber.toSubscriber())
            }
        }, callback)
    }

    fun credentials(extras: Bundle, request: CredentialsRequest): Task<PartnerApiCredentials> {
        val source = TaskCompletionSource<PartnerApiCredentials>()
        // The connection type's enum name is lower-cased, and that string keys both the cache
        // lookup and the api request.
        perform({ loadCredentials(request.location, request.connectionType.name.lowercase()) },
            object : TaskCallback<PartnerApiCredentials> {
                override fun success(result: PartnerApiCredentials) = source.setResult(result)

                override fun failure(e: VpnException) = source.setError(e)
            })
        return source.task
    }

    private suspend fun loadCredentials(country: String, transport: String): Result<PartnerApiCredentials> {
        credentialsRepository.load(country, transport)?.let { return Result.success(it) }
        val token = accessTokenRepository.load()
        // A missing token loads as an empty string, so without a login the result is a 401
        // NOT_AUTHORIZED failure and no network call is made.
        if (token.isEmpty()) {
            return Result.failure(PartnerApiException(401, "NOT_AUTHORIZED", "Not logged in"))
        }
        // Only successful results are cached, under the same country and transport pair that was
        // read above.
        return partnerApi.credentials(token, country, transport, CredentialsRetryPolicy())
            .onSuccess { credentialsRepository.store(country, transport, it) }
    }

    private fun <T> perform(action: suspend () -> Result<T>, callback: TaskCallback<T>) {
        scope.launch(block = CarrierTaskBlock(action, callback))
    }

    companion object {
        @JvmStatic
        fun checkPartnerException(e: PartnerApiException, content: String): Boolean = e.content == content
    }
}
