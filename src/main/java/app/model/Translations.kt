/*
 * Holds the list of translation apps, defaulting to one default TranslationApp, and finds an app
 * by its prefix.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable(with = TranslationsSerializer::class)
data class Translations(
    val apps: List<TranslationApp> = listOf(TranslationApp())
) {
    /**
     * Returns null for a blank name; otherwise compares trimmed values and returns the first
     * match, so duplicate prefixes resolve to the earliest app.
     */
    fun findApp(name: String): TranslationApp? {
        val normalizedName = name.trim()
        if (normalizedName.isEmpty()) return null
        return apps.firstOrNull { it.prefix.trim() == normalizedName }
    }
}
