/*
 * Cnl implementation that takes Gson, storage, an event bus, two executors and a carrier id, and
 * adds no members.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import java.util.concurrent.Executor

class CarrierCnl(
    private val gson: Gson,
    private val storage: KeyValueStorage,
    private val carrierId: String,
    private val eventBus: EventBus,
    private val executor: Executor,
    private val callbackExecutor: Executor
) : Cnl
