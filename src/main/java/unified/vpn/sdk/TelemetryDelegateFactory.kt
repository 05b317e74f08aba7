/*
 * Builds an `SdkTrackerDelegate` from a `ClassSpec`. It first tries `ClassInflator`. If that
 * throws anything, it falls back to plain Java reflection through a public constructor that takes
 * a `Context`. A null spec, or a failure in both paths, yields null instead of an exception.
 */
package unified.vpn.sdk

import android.content.Context
import com.anchorfree.toolkit.clz.ClassInflator
import com.anchorfree.toolkit.clz.ClassSpec

class TelemetryDelegateFactory(private val context: Context) {

    fun createDelegate(spec: ClassSpec<out SdkTrackerDelegate?>?): SdkTrackerDelegate? {
        return try {
            if (spec != null) {
                LOGGER.verbose("Created tracker delegate")
                // A failed cast also lands in the catch block and triggers the reflection
                // fallback.
                ClassInflator.INSTANCE.inflate(spec) as SdkTrackerDelegate
            } else {
                LOGGER.verbose("Set tracker delegate to null")
                null
            }
        } catch (t: Throwable) {
            try {
                // in case when ClassInflator can't reflect class, manually use java reflect API
                val delegateClass = SdkTrackerDelegate::class.java
                val className = spec?.getType()
                // A class that cannot be found throws here and is caught below.
                val klass = Class.forName(className)
                val cls: Class<SdkTrackerDelegate?> =
                    if (delegateClass.isAssignableFrom(klass)
                    ) {
                        klass as Class<SdkTrackerDelegate?>
                    } else {
                        throw IllegalArgumentException("Class $className does not implement SdkTrackerDelegate")
                    }
                // `getConstructor` only finds public constructors, so the class needs a public
                // `(Context)` constructor.
                val contextConstructor = cls.getConstructor(Context::class.java)
                LOGGER.verbose("Created tracker delegate")
                contextConstructor.newInstance(context) as SdkTrackerDelegate
            } catch (e: Throwable) {
                LOGGER.error(e, "Failed to create delegate")
                null
            }
        }
    }

    companion object {
        private val LOGGER = Logger.create("Telemetry")
    }
}
