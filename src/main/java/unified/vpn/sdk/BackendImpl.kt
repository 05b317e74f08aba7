/*
 * Backend that hands login to CarrierBackend and treats any non-empty stored access token as
 * logged in. Both login results and the logged-in answer are posted to the given executor rather
 * than run on the calling thread.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class BackendImpl(
    private val carrierBackend: CarrierBackend,
    private val accessTokenRepository: AccessTokenRepository,
    private val executor: Executor
) : Backend {

    override fun login(authMethod: AuthMethod, callback: Callback<User>) {
        carrierBackend.login(authMethod, object : CarrierBackend.TaskCallback<User> {
            override fun success(result: User) = executor.execute { callback.success(result) }

            override fun failure(e: VpnException) = executor.execute { callback.failure(e) }
        })
    }

    override fun isLoggedIn(callback: Callback<Boolean>) {
        val loggedIn = getAccessToken().isNotEmpty()
        executor.execute { callback.success(loggedIn) }
    }

    fun getAccessToken(): String = accessTokenRepository.load()
}
