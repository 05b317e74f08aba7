/*
 * Callback that takes one success value; EMPTY ignores every value passed to it.
 */
package unified.vpn.sdk

interface SingleCallback<T> {

    fun success(data: T)

    companion object {

        val EMPTY: SingleCallback<*> = object : SingleCallback<Any> {
            override fun success(data: Any) {
                // do nothing
            }
        }
    }
}
