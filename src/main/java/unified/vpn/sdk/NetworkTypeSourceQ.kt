package unified.vpn.sdk

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

// API 29+ source; the compat queries still answer there, so it adds nothing of its own.
class NetworkTypeSourceQ(
    context: Context,
    managerProvider: ManagerProvider,
    executor: ScheduledExecutorService,
    connectionObserverFactory: ConnectionObserverFactory
) : NetworkTypeSourceCompat(context, managerProvider, connectionObserverFactory)
