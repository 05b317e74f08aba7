/*
 * A callback that is told which key changed; the key may be null.
 */
package unified.vpn.sdk

interface ObservableListener {
    fun onChange(key: String?)
}
