/*
 * Declares a class with no fields or members, used as a config event.
 */
package unified.vpn.sdk

class ConfigUpdatedEvent
