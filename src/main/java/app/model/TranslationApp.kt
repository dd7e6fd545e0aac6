/*
 * Serializable model of a translation app's languages, keys and active language. It can add
 * languages that appear only in key values, and it can turn a language code into a language name,
 * falling back to the active language.
 */
package app.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is for EncodeDefault, which writes the languages list even when it still holds its
 * default.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("ge.devtool.app.model.TranslationApp")
data class TranslationApp(
    val id: String = "app-1",
    val name: String = "App",
    val prefix: String = "langs",
    @EncodeDefault
    val languages: List<TranslationLanguage> = supportedLanguages,
    val keys: List<TranslationKey> = emptyList(),
    val activeLanguage: String = "English",
) {
    val languageCodes: List<String> get() = languages.map { it.code }

    fun withMissingLanguages(): TranslationApp {
        // Non-blank, deduplicated value languages that match no existing language name, ignoring
        // case, are appended.
        val missing = keys.flatMap { it.values.keys }.distinct().filter { language ->
            language.isNotBlank() && languages.none { it.name.equals(language, ignoreCase = true) }
        }
        return if (missing.isEmpty()) this else copy(languages = languages + missing.map { TranslationLanguage(it) })
    }

    fun getLanguageName(languageCode: String?): String {
        val primary = primaryLanguageTag(languageCode)
        if (primary.isNotEmpty()) {
            // Codes are trimmed and compared ignoring case, and the first match wins.
            languages.firstOrNull { it.code.trim().equals(primary, ignoreCase = true) }?.let { return it.name }
        }
        // An empty tag or an unmatched code gives the active language.
        return activeLanguage
    }
}
