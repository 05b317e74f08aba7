/*
 * Domain model of a subscriber and purchases, built from SubscriberEntity.
 */
package unified.vpn.sdk

data class Subscriber(
    val id: Long,
    val name: String?,
    val carrierId: String?,
    val purchases: List<Purchase>
)
