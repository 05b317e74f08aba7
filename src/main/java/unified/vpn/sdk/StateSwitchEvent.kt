/*
 * Event object that pairs a VPN state with the client info it belongs to.
 */
package unified.vpn.sdk

import android.util.Pair

class StateSwitchEvent(val state: Pair<VpnState, ClientInfo>)
