/*
 * Turns language names into short codes with a fixed lookup, and pulls the primary subtag out of
 * tag-like strings, returning an empty string when nothing matches.
 */
package app.model

/**
 * Contains a single entry, English with code en.
 */
val supportedLanguages: List<TranslationLanguage> = listOf(
    TranslationLanguage("English", "en"),
)

/**
 * Keys are lowercase because lookups normalize input first; persian and farsi both map to fa.
 */
private val codesByName = mapOf(
    "georgian" to "ka",
    "english" to "en",
    "spanish" to "es",
    "french" to "fr",
    "german" to "de",
    "italian" to "it",
    "portuguese" to "pt",
    "russian" to "ru",
    "chinese" to "zh",
    "japanese" to "ja",
    "arabic" to "ar",
    "hindi" to "hi",
    "korean" to "ko",
    "turkish" to "tr",
    "dutch" to "nl",
    "polish" to "pl",
    "ukrainian" to "uk",
    "hebrew" to "he",
    "swedish" to "sv",
    "norwegian" to "no",
    "danish" to "da",
    "finnish" to "fi",
    "greek" to "el",
    "czech" to "cs",
    "romanian" to "ro",
    "hungarian" to "hu",
    "thai" to "th",
    "vietnamese" to "vi",
    "indonesian" to "id",
    "persian" to "fa",
    "farsi" to "fa",
    "bulgarian" to "bg",
    "croatian" to "hr",
    "serbian" to "sr",
    "slovak" to "sk",
    "armenian" to "hy",
    "azerbaijani" to "az",
)

/**
 * Trims and lowercases the name before lookup, so " English " gives en, and an unknown name gives
 * an empty string.
 */
fun getLanguageCode(languageName: String): String {
    return codesByName[languageName.trim().lowercase()].orEmpty()
}

// Strips surrounding quotes and punctuation and returns the first subtag, e.g. "en" for "en-US".
fun primaryLanguageTag(languageName: String?): String {
    if (languageName.isNullOrBlank()) return ""

    // For "\"pt_BR\"" the quotes are trimmed and the split on '_' leaves "pt".
    return languageName
        .trim()
        .trim('"', '(', ')', ',', ';')
        .split('-', '_', '.')
        .firstOrNull()
        .orEmpty()
        .trim()
        .lowercase()
}
