/*
 * Chooses which WireguardPingJobFactory runs the session ping. It tries to create the work manager
 * factory by class name through reflection, and the alarm manager factory through its class
 * reference. It keeps whichever succeed and fails with IllegalStateException when neither can be
 * created. Intervals below WireguardTransport.DEFAULT_LONG_PING_MINUTES require the alarm manager
 * factory. Longer intervals use the work manager factory when present and fall back to the alarm
 * manager one otherwise.
 */
package unified.vpn.sdk

import java.util.concurrent.TimeUnit

internal class WireguardPingJobFactoryProvider {
    fun getFactory(connectConfig: WireguardConnectConfig): WireguardPingJobFactory {
        // work manager is preferred for ping intervals of 15 minutes or more,
        // shorter intervals need the alarm manager factory
        var workManagerFactory: WireguardPingJobFactory? = null
        LOGGER.verbose("Looking for work manager factory...")
        try {
            // Loaded by name so this code compiles without that class; a missing class or
            // constructor raises a ReflectiveOperationException, which leaves the variable null.
            workManagerFactory =
                Class.forName("unified.vpn.sdk.WireguardWorkManagerPingJobFactory")
                    .getDeclaredConstructor()
                    .newInstance() as WireguardPingJobFactory
            LOGGER.info("work manager factory is found!")
        } catch (ignored: ReflectiveOperationException) {
            LOGGER.warning(
                String.format(
                    "can not find %s factory in class path",
                    "unified.vpn.sdk.WireguardWorkManagerPingJobFactory"
                )
            )
        }
        var alarmManagerFactory: WireguardPingJobFactory? = null
        LOGGER.verbose("Looking for alarm manager factory...")
        try {
            // Referenced directly, so the class must exist at compile time; only instantiation
            // failures are caught here.
            alarmManagerFactory =
                WireguardAlarmManagerPingJobFactory::class.java
                    .getDeclaredConstructor()
                    .newInstance()
            LOGGER.info("alarm manager factory is found!")
        } catch (ignored: ReflectiveOperationException) {
            LOGGER.warning(
                String.format(
                    "can not find %s factory in class path",
                    "unified.vpn.sdk.WireguardAlarmManagerPingJobFactory"
                )
            )
        }
        // check throws IllegalStateException with this message when both lookups failed.
        check(!(workManagerFactory == null && alarmManagerFactory == null)) {
            "you MUST include either ping-alarmmanager or ping-workmanager module into dependencies"
        }
        val sessionId = connectConfig.sessionId
        // toMinutes truncates, so 899 seconds give 14 minutes and 900 seconds give 15.
        val ttlInMinutes = TimeUnit.SECONDS.toMinutes(
            connectConfig.pingIntervalSeconds.toLong()
        )
        // Below the threshold only the alarm manager factory is accepted; checkNotNull throws
        // IllegalStateException when it is missing, even if the work manager one exists.
        if (ttlInMinutes < WireguardTransport.DEFAULT_LONG_PING_MINUTES) {
            // we need alarm manager here
            checkNotNull(alarmManagerFactory) {
                "work manager MUST be used for ping interval >= 15 minutes, but it is " + ttlInMinutes + " minutes! Session: " + sessionId
            }
            LOGGER.info(
                "picked alarm manager factory for request: " + sessionId
            )
            return alarmManagerFactory
        }
        if (workManagerFactory != null) {
            LOGGER.info(
                "picked work manager factory for session: " + sessionId
            )
            return workManagerFactory
        }
        LOGGER.info(
            "picked alarm manager factory for session, ping interval is shorter then 15 minutes :" + sessionId
        )
        // Reached only when the interval is at or above the threshold and the work manager factory
        // is missing; the check at the top makes the alarm factory non-null here.
        return alarmManagerFactory!!
    }

    companion object {
        val LOGGER = Logger.create("WireguardPingJobFactoryProvider")
    }
}
