/*
 * Implements RemoteService on top of a RemoteServiceSource bound to AFVpnService, whose binder is
 * mapped to IVpnControlService. The source's connect and disconnect hooks call into this object,
 * which forwards each event to whatever actions configure last stored; before configure, those
 * events do nothing here. bind, doIfServiceAvailable and getIfServiceAvailable simply delegate to
 * the source.
 */
package unified.vpn.sdk

import android.app.Service
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import bolts.Task

class RemoteServiceImpl : RemoteService {

    /**
     * The hooks are built before the action fields below are set, but they read those fields when
     * an event fires, not when they are created.
     */
    private val remoteServiceSource: RemoteServiceSource<IVpnControlService> = RemoteServiceSource
        .newBuilder(object : RemoteServiceSource.RemoteServiceMapper<IVpnControlService> {
            override val service: Class<out Service>
                get() = AFVpnService::class.java

            override fun map(binder: IBinder): IVpnControlService {
                return IVpnControlService.Stub.asInterface(binder)
            }
        })
        .actionOnConnect(object : Consumer<IVpnControlService> {
            override fun accept(e: IVpnControlService) {
                onConnectedToService(e)
            }
        })
        .actionOnDisconnect(object : Consumer<IVpnControlService> {
            override fun accept(e: IVpnControlService) {
                onServiceDisconnected(e)
            }
        }).build()

    private var onConnectAction: Consumer<IVpnControlService>? = null
    private var onDisConnectAction: Consumer<IVpnControlService>? = null

    private fun onConnectedToService(service: IVpnControlService) {
        // Copied to a local so the null check and the call see the same value even if configure
        // runs in between.
        val action = onConnectAction
        if (action != null) {
            action.accept(service)
        }
    }

    private fun onServiceDisconnected(service: IVpnControlService) {
        val action = onDisConnectAction
        if (action != null) {
            action.accept(service)
        }
    }

    override fun bind(context: Context, startExtras: Bundle): Task<IVpnControlService> {
        return remoteServiceSource.bind(context, startExtras)
    }

    override fun configure(
        onConnectAction: Consumer<IVpnControlService>,
        onDisConnectAction: Consumer<IVpnControlService>
    ) {
        // Replaces both actions; later connect or disconnect events use these.
        this.onConnectAction = onConnectAction
        this.onDisConnectAction = onDisConnectAction
    }

    override fun doIfServiceAvailable(consumer: Consumer<IVpnControlService>) {
        remoteServiceSource.doIfServiceAvailable(consumer)
    }

    override fun <K : Any> getIfServiceAvailable(
        defaultValue: K,
        function: Function<IVpnControlService, K>
    ): K {
        return remoteServiceSource.getIfServiceAvailable(defaultValue, function)
    }
}
