/*
 * Single-method listener receiving any event object, so it can be written as a lambda.
 */
package unified.vpn.sdk

fun interface BusListener {

    fun onReceiveEvent(event: Any)
}
