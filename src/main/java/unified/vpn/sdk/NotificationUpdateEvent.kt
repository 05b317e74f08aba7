/*
 * Carries no data, so only its type distinguishes it.
 */
package unified.vpn.sdk

class NotificationUpdateEvent
