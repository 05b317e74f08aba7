/*
 * Keeps Gson, config access, storage, the config source, a handler factory and an executor as
 * private properties; declares no methods.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import java.util.concurrent.Executor

class RemoteFileListener(
    private val gson: Gson,
    private val remoteConfigAccess: RemoteConfigAccess,
    private val storage: KeyValueStorage,
    private val configSource: UnifiedSdkConfigSource,
    private val handlerFactory: DefaultRemoteFileHandlerFactory,
    private val executor: Executor
)
