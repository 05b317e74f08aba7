/*
 * Gson model of a subscriber response, mapped to the Subscriber domain model.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class SubscriberEntity(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("carrier_id")
    val carrierId: String?,
    @SerializedName("purchases")
    val purchases: List<PurchaseEntity>?
) {
    /**
     * A null purchase list becomes empty and a null purchase type becomes an empty string.
     */
    fun toSubscriber(): Subscriber = Subscriber(
        id,
        name,
        carrierId,
        purchases.orEmpty().map { Purchase(it.id, it.type ?: "", it.checkTime) }
    )
}
