/*
 * Android VpnService host. In onCreate it builds one object graph that shares a single scheduled
 * executor, one StateHolder and one network type source: transport, credentials, reporter and
 * ServiceControl feed a UnifiedVpn, and the control binder wraps that UnifiedVpn. The service
 * passes itself several times into the transport factory and ServiceCredentials. establish applies
 * the app policy last stored by createVpnTunParams, or AppPolicy.forAll() before any such call.
 */
package unified.vpn.sdk

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.google.gson.Gson
import java.net.InetAddress
import java.util.concurrent.Executors

/**
 * The vpn service: its control binder ([IVpnControlServiceImpl]) is what [RemoteVpn] binds.
 */
class AFVpnService : VpnService(), VpnTunFactory, SocketProtector, VpnRouter {

    private val logger = Logger.create("AFVpnService")
    private lateinit var unifiedVpn: UnifiedVpn
    private lateinit var controlBinder: IVpnControlServiceImpl
    /**
     * Replaced on every createVpnTunParams call; establish reads it to include or exclude apps.
     */
    private var appPolicy = AppPolicy.forAll()

    override fun onCreate() {
        super.onCreate()
        // This single-thread executor is shared by the network type source, the reporter and
        // ServiceControl, so their scheduled work runs one task at a time.
        val executor = Executors.newSingleThreadScheduledExecutor()
        val config = VpnConfigController(this, Gson()).read()
        val stateHolder = StateHolder(logger)
        val clientNotifier = ClientNotifier(logger, stateHolder)
        // requireNotNull throws IllegalArgumentException if the factory returns null, which fails
        // service creation.
        val networkTypeSource = requireNotNull(
            NetworkTypeSourceFactory(this, ManagerProvider(this), ConnectionObserverFactory.DEFAULT).create(executor)
        )
        // The anonymous TransportErrorCollector overrides nothing, so only the interface's default
        // behaviour applies.
        val transport = config.transportFactory.create(
            this, this, this, this, networkTypeSource, this, object : TransportErrorCollector {}
        )
        val serviceCredentials = ServiceCredentials(this, this, config.captivePortalChecker)
        val serviceReporter = ServiceReporter(
            stateHolder,
            executor,
            serviceCredentials,
            ReportingExceptionHandlerImpl(),
            config.networkProbeFactory.createNetworkFullProbe(this, this, networkTypeSource),
            networkTypeSource,
            object : ConnectionEventsReporter.ConnectionStatusSource {
                // The status is read from the transport on each call instead of being captured
                // once.
                override fun getConnectionStatus(): ConnectionStatus = transport.connectionStatus
            }
        )
        val servicePermissions = ServicePermissions(this)
        val startArgumentsHelper = StartArgumentsHelper(this)
        val serviceControl = ServiceControl(
            executor, logger, stateHolder, clientNotifier, serviceCredentials, servicePermissions,
            serviceReporter, transport, startArgumentsHelper, config.reconnectSettings
        )
        unifiedVpn = UnifiedVpn(this, serviceControl, stateHolder, transport, servicePermissions, startArgumentsHelper)
        // The control binder gets its own single-thread executor, separate from the shared one
        // above.
        controlBinder = IVpnControlServiceImpl(
            unifiedVpn, this, UnifiedVpnListener(clientNotifier), Executors.newSingleThreadExecutor(), logger
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Only the VpnService action gets the system's vpn binder from super.onBind. All other
        // bind intents, including a null one, get the control binder.
        return if (intent?.action == SERVICE_INTERFACE) super.onBind(intent) else controlBinder
    }

    // The system starts the service with the VpnService action for always-on vpn.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent also takes the always-on path.
        if (intent == null || intent.action == SERVICE_INTERFACE) {
            unifiedVpn.performStartVpnAlwaysOn()
        }
        // START_NOT_STICKY means the system does not recreate the service by itself after the
        // process is killed.
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        // The system calls this when vpn permission is revoked or another vpn takes over; handling
        // is left to UnifiedVpn.
        unifiedVpn.onRevoke()
    }

    override fun createVpnTunParams(credentials: VpnServiceCredentials): VpnTunParams {
        appPolicy = credentials.appPolicy
        val params = VpnTunParams()
        // The configure intent opens this app's launcher activity from the system's vpn entry. A
        // package with no launcher activity gets none. FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            params.configureIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        return params
    }

    override fun establish(params: VpnTunParams): ParcelFileDescriptor? {
        // Addresses, routes and dns servers are added in list order. InetAddress.getByName throws
        // UnknownHostException for a dns string it cannot resolve.
        val builder = Builder().setMtu(params.mtu)
        params.addresses.forEach { builder.addAddress(it.address, it.prefixLength) }
        params.routes.forEach { builder.addRoute(it.address, it.prefixLength) }
        params.dnsServers.forEach { builder.addDnsServer(InetAddress.getByName(it)) }
        params.configureIntent?.let { builder.setConfigureIntent(it) }
        // With POLICY_FOR_APPS only the listed apps use the tunnel; with POLICY_EXCEPT_APPS the
        // listed apps bypass it. A package that is not installed is logged and skipped rather than
        // failing establish. Any other policy value adds nothing.
        appPolicy.appList.forEach {
            try {
                when (appPolicy.policy) {
                    AppPolicy.POLICY_FOR_APPS -> builder.addAllowedApplication(it)
                    AppPolicy.POLICY_EXCEPT_APPS -> builder.addDisallowedApplication(it)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                logger.error(e)
            }
        }
        // Builder.establish() returns null when the app is not prepared for vpn use.
        return builder.establish()
    }

    /**
     * protect() keeps this socket's traffic outside the tunnel and returns false if that fails.
     */
    override fun bypassSocket(fd: Int): Boolean = protect(fd)

    override fun bypassSocket(parcelFileDescriptor: ParcelFileDescriptor): Boolean = protect(parcelFileDescriptor.fd)
}
