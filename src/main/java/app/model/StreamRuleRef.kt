/*
 * Serializable reference that identifies a stream rule by kind, method and URL pattern.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class StreamRuleRef(
    val kind: String,
    val method: String,
    val urlPattern: String,
)
