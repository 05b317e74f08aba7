package unified.vpn.sdk

/**
 * состояние покупки
 * @param id идентификатор покупки
 * @param type тип покупки
 * @param checkTime время проверки покупки
 */
data class Purchase(
    val id: Long,
    val type: String,
    val checkTime: Long
)
