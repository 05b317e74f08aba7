/*
 * Declares a factory class that holds storage, a file downloader, a retry service, the event bus
 * and an executor.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class DefaultRemoteFileHandlerFactory(
    private val storage: KeyValueStorage,
    private val fileDownloader: FileDownloader,
    private val retryService: RetryService,
    private val eventBus: EventBus,
    private val executor: Executor
)
