/*
 * Data for one scripted stream step; all fields default when omitted.
 */
package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * Only retryMs defaults to null instead of zero or empty.
 */
@Serializable
data class StreamStep(
    val delayMs: Long = 0,
    val data: String = "",
    val event: String = "",
    val id: String = "",
    val retryMs: Long? = null,
)
