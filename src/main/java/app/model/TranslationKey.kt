/*
 * Holds one translation key with its map of string values, empty by default, serialized under a
 * fixed serial name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ge.devtool.app.model.TranslationKey")
data class TranslationKey(
    val key: String,
    val values: Map<String, String> = emptyMap()
)
