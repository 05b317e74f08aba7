/*
 * Consumer that ignores every value; getEmptyConsumer returns a new instance on each call.
 */
package unified.vpn.sdk

class EmptyConsumer<T> : Consumer<T> {
    override fun accept(e: T) {
    }

    companion object {
        @JvmStatic
        fun <T> getEmptyConsumer(): Consumer<T> = EmptyConsumer()
    }
}
