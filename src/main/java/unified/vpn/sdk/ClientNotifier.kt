/*
 * Fans VPN events out to clients in other processes: each of four listener kinds is held in its
 * own RemoteCallbackList, and the engine side calls the notify and on methods to broadcast states,
 * errors, server messages, traffic counters and call arguments. StateHolder is the shared state:
 * traffic totals are written into it before broadcasting, and new state and traffic listeners are
 * fed its current values on registration. Each broadcast runs between beginBroadcast and
 * finishBroadcast under the instance lock. A RemoteException from one listener is logged and the
 * loop goes on to the rest.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteCallbackList
import android.os.RemoteException

class ClientNotifier(
    private val logger: Logger,
    private val stateHolder: StateHolder
) {

    /**
     * RemoteCallbackList drops a listener whose hosting process dies, so dead clients need no
     * explicit removal.
     */
    private val trafficListeners: RemoteCallbackList<IRemoteTrafficListener> = RemoteCallbackList()
    private val stateListeners: RemoteCallbackList<IRemoteVpnStateListener> = RemoteCallbackList()
    private val messageListeners: RemoteCallbackList<IRemoteServerMessageListener> = RemoteCallbackList()
    private val callbackListeners: RemoteCallbackList<IRemoteVpnDataCallback> = RemoteCallbackList()

    fun listenMessages(messageListener: IRemoteServerMessageListener) {
        messageListeners.register(messageListener)
    }

    fun listenTraffic(trafficListener: IRemoteTrafficListener) {
        trafficListeners.register(trafficListener)
        // Sends the current totals right after registering, so a new listener need not wait for
        // the next update; a failure here is only logged and the registration stays.
        try {
            val trafficStats = stateHolder.getTrafficStats()
            trafficListener.onTrafficUpdate(
                trafficStats.bytesTx,
                trafficStats.bytesRx
            )
        } catch (e: RemoteException) {
            logger.error(e)
        }
    }

    fun listenVpnCallback(vpnCallback: IRemoteVpnDataCallback) {
        callbackListeners.register(vpnCallback)
    }

    fun listenVpnState(stateListener: IRemoteVpnStateListener) {
        stateListeners.register(stateListener)
        try {
            // Replays the current state to the new listener at once.
            stateListener.vpnStateChanged(
                stateHolder.state
            )
        } catch (e: RemoteException) {
            logger.error(e)
        }
    }

    /**
     * RemoteCallbackList allows only one beginBroadcast/finishBroadcast pair at a time; this
     * method and notifyVpnError share stateListeners, so the shared lock keeps them from
     * overlapping.
     */
    @Synchronized
    fun notifyStateChanged(state: VpnState) {
        // beginBroadcast snapshots the registered listeners, and its count bounds
        // getBroadcastItem; finishBroadcast must follow to release the snapshot.
        val length = stateListeners.beginBroadcast()
        for (i in 0 until length) {
            try {
                val listener = stateListeners.getBroadcastItem(i)
                listener.vpnStateChanged(state)
            } catch (remote: RemoteException) {
                logger.error(remote)
            }
        }
        stateListeners.finishBroadcast()
    }

    @Synchronized
    fun notifyVpnError(handledException: VpnException) {
        val length = stateListeners.beginBroadcast()
        for (i in 0 until length) {
            try {
                val listener = stateListeners.getBroadcastItem(i)
                listener.vpnError(ExceptionContainer(handledException))
            } catch (e: RemoteException) {
                logger.error(e)
            }
        }
        stateListeners.finishBroadcast()
    }

    @Synchronized
    fun onServerMessage(message: String) {
        val length = messageListeners.beginBroadcast()
        for (i in 0 until length) {
            try {
                val listener = messageListeners.getBroadcastItem(i)
                listener.onServerMessage(message)
            } catch (e: RemoteException) {
                logger.error(e)
            }
        }
        messageListeners.finishBroadcast()
    }

    @Synchronized
    fun onTrafficUpdate(bytesTx: Long, bytesRx: Long) {
        // Stored first so that a listener registering later gets these same totals from
        // listenTraffic.
        stateHolder.updateTraffic(bytesTx, bytesRx)

        val length = trafficListeners.beginBroadcast()
        for (i in 0 until length) {
            try {
                val listener = trafficListeners.getBroadcastItem(i)
                listener.onTrafficUpdate(bytesTx, bytesRx)
            } catch (e: RemoteException) {
                logger.error(e)
            }
        }
        trafficListeners.finishBroadcast()
    }

    @Synchronized
    fun onVpnCall(argument: Parcelable) {
        val params = Bundle()
        // The argument travels inside a Bundle under the key "arg", and one Bundle instance is
        // passed to every listener.
        params.putParcelable("arg", argument)

        val length = callbackListeners.beginBroadcast()
        for (i in 0 until length) {
            try {
                val listener = callbackListeners.getBroadcastItem(i)
                listener.onVpnCall(params)
            } catch (e: RemoteException) {
                logger.error(e)
            }
        }
        callbackListeners.finishBroadcast()
    }

    fun removeMessageListener(messageListener: IRemoteServerMessageListener) {
        messageListeners.unregister(messageListener)
    }

    fun removeTrafficListener(trafficListener: IRemoteTrafficListener) {
        trafficListeners.unregister(trafficListener)
    }

    fun removeVpnCallback(vpnCallback: IRemoteVpnDataCallback) {
        callbackListeners.unregister(vpnCallback)
    }

    fun removeVpnStateListener(stateListener: IRemoteVpnStateListener) {
        stateListeners.unregister(stateListener)
    }
}
