/*
 * Login and logged-in check, both answering through a Callback.
 */
package unified.vpn.sdk

interface Backend {

    fun login(authMethod: AuthMethod, callback: Callback<User>)

    fun isLoggedIn(callback: Callback<Boolean>)
}
