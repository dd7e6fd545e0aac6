/*
 * Serializable retry settings; defaults leave retrying off with 3- and 60-second timings.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ParamRetry(
    val mode: ParamRetryMode = ParamRetryMode.OFF,
    val equals: String = "",
    val everySeconds: Int = 3,
    val upToSeconds: Int = 60,
)
