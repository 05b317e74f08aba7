package unified.vpn.sdk

import com.anchorfree.toolkit.clz.ClassInflator
import com.anchorfree.toolkit.clz.ClassSpec

// Gson model: the reconnect exception handlers named in the vpn config.
class ReconnectSettings {
    /**
     * Filled by Gson from the config.
     */
    private val exceptionHandlers: List<ClassSpec<ReconnectExceptionHandler>> = emptyList()

    /**
     * Gson skips this field; it stays empty until inflateExceptionHandlers inflates the specs.
     */
    @Transient
    var handlers: List<ReconnectExceptionHandler> = emptyList()
        private set

    fun inflateExceptionHandlers() {
        handlers = exceptionHandlers.map { ClassInflator.INSTANCE.inflate(it) }
    }
}
