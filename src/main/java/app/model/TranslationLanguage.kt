/*
 * Pairs a language name with a code that defaults to getLanguageCode(name), and serializes through
 * TranslationLanguageSerializer.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable(with = TranslationLanguageSerializer::class)
data class TranslationLanguage(
    val name: String,
    val code: String = getLanguageCode(name)
)
