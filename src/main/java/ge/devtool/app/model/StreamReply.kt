package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * One reply rule of a [StreamScript]: [match] is checked under one of [MATCH_MODES],
 * and [data] is the reply, with [delayMs] as its delay. */
@Serializable
data class StreamReply(
    val match: String = "",
    val matchMode: String = "exact",
    val delayMs: Long = 0L,
    val data: String = "",
) {
    companion object {
        /**
         * The allowed values for matchMode; its default "exact" is the first entry.
         */
        val MATCH_MODES = listOf("exact", "contains", "regex")
    }
}
