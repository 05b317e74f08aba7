/*
 * Represents a request failure fixed to HTTP 401, carrying result and error text.
 */
package unified.vpn.sdk

import java.net.HttpURLConnection

class NotAuthorizedException(result: String, error: String) :
    RequestException(HttpURLConnection.HTTP_UNAUTHORIZED, result, error) {

}
