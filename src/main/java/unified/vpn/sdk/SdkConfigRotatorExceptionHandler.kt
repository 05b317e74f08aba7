/*
 * Holds a private Int count given at construction, and declares nothing else.
 */
package unified.vpn.sdk

class SdkConfigRotatorExceptionHandler(private val count: Int)
