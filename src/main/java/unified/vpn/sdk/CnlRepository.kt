/*
 * Marker interface with no members; CnlLocalRepository and CnlRemoteRepository implement it.
 */
package unified.vpn.sdk

interface CnlRepository
