/*
 * Source-retention string set that lint uses to check reason arguments against the listed values.
 */
package unified.vpn.sdk

import androidx.annotation.StringDef

object TrackingConstants {
    @StringDef("m_ui", "m_tray", "m_system", "m_other", "a_error", "a_network", "a_reconnect", "a_app_run", "a_sleep", "a_other")
    @Retention(AnnotationRetention.SOURCE)
    annotation class GprReason
}
