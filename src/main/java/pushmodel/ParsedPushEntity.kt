package pushmodel

/**
 * A push message's envelope as read by ParseMessageUseCase: its id ("id"), content ("fc"), type
 * ("t") and platform ("g").
 */
data class ParsedPushEntity(
    val id: String,
    val fdt: String,
    val restType: Long,
    val platform: Int
)
