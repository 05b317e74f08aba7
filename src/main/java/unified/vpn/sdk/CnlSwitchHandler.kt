/*
 * Keeps the config service, connection observer, event bus, config source and executor as private
 * fields, and declares no members.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class CnlSwitchHandler(
    private val cnlConfigService: CnlConfigService,
    private val connectionObserver: ConnectionObserver,
    private val eventBus: EventBus,
    private val configSource: UnifiedSdkConfigSource,
    private val executor: Executor
)
