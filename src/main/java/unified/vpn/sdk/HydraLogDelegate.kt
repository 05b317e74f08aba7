/*
 * Filters SDK log calls by a minimum priority, then sends them to a pluggable LogHandler or, when
 * none is set, to android.util.Log. The level and the handler's ClassSpec persist in
 * KeyValueStorage and are restored when an instance is constructed.
 */
package unified.vpn.sdk

import android.util.Log
import com.anchorfree.toolkit.clz.ClassInflator
import com.anchorfree.toolkit.clz.ClassSpec
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

// Default SDK log sink: android.util.Log or a configured LogHandler; level and handler persist in KeyValueStorage.
class HydraLogDelegate(
    private val gson: Gson,
    private val storage: KeyValueStorage
) : UnifiedLogDelegate() {

    /**
     * Defaults to Log.INFO (4), so a Log.DEBUG (3) message is dropped because 3 < 4.
     */
    @Volatile
    private var level: Int = storage.getInt(KEY_LEVEL, Log.INFO)

    @Volatile
    private var handler: LogHandler? = storage.getString(KEY_HANDLER, null)?.let {
        // A bad stored spec leaves handler null, so logging falls back to android.util.Log.
        try {
            ClassInflator.INSTANCE.inflate(gson.fromJson<ClassSpec<LogHandler>>(it, object : TypeToken<ClassSpec<LogHandler>>() {}.type))
        } catch (t: Throwable) {
            null
        }
    }

    override fun setLogLevel(level: Int) {
        this.level = level
        storage.edit().putInt(KEY_LEVEL, level).apply()
    }

    fun setLogHandler(spec: ClassSpec<out LogHandler>) {
        // Inflation comes first, so a spec that fails to inflate throws before it is persisted.
        handler = ClassInflator.INSTANCE.inflate(spec)
        storage.edit().putString(KEY_HANDLER, gson.toJson(spec)).apply()
    }

    override fun log(priority: Int, throwable: Throwable?, tag: String, message: String, vararg args: Any?) {
        if (priority < level) {
            return
        }
        // Formats only when args are given, so a lone % in a bare message is left alone.
        val text = if (args.isEmpty()) message else String.format(Locale.ENGLISH, message, *args)
        // The local copy keeps a concurrent setLogHandler from swapping the handler mid-call.
        val current = handler
        if (current != null) {
            current.log(priority, tag, text, throwable)
        } else {
            Log.println(priority, tag, if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable))
        }
    }

    interface LogHandler {
        fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
    }

    companion object {
        private const val KEY_LEVEL = "hydra:log:level"
        private const val KEY_HANDLER = "hydra:log:handler"
    }
}
