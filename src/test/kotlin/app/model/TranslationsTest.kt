/*
 * Checks language lookup and the translations file format. A file in the single-app layout, with
 * top-level prefix, languages and keys, loads as one app and is saved in the apps layout. A file
 * that has apps keeps that list.
 */
package app.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class TranslationsTest {
    @Test
    fun `language names give codes and locales give their primary tag`() {
        // Names are trimmed and matched without regard to case, and an unknown name gives an empty
        // code.
        assertEquals("fr", getLanguageCode(" French "))
        assertEquals("fa", getLanguageCode("FARSI"))
        assertEquals("", getLanguageCode("Klingon"))
        // Quotes, commas and spaces are stripped, and the tag is cut at a hyphen or an underscore.
        assertEquals("en", primaryLanguageTag(" \"en-US\", "))
        assertEquals("pt", primaryLanguageTag("pt_BR"))
        assertEquals("", primaryLanguageTag(null))
        assertEquals(listOf(TranslationLanguage("English", "en")), supportedLanguages)
    }

    @Test
    fun `a single-app file loads and saves as the apps layout`() {
        val loaded = json.decodeFromString(
            Translations.serializer(),
            """{"prefix":"shop","activeLanguage":"Georgian","extra":1,
               "languages":["Georgian",{"name":"Spanish","code":" "},{"name":"X","code":"xx"}],
               "keys":[{"key":"k","values":{"Georgian":"a","french":"b","spanish":"c"," ":"d"}}]}""",
        )
        val app = loaded.apps.single()
        assertEquals("shop", app.prefix)
        // A bare name gets its code, and a blank code is derived from the name. french appears
        // only among key values, so it is appended as written. spanish matches Spanish, and the
        // blank key adds nothing.
        assertEquals(listOf("ka", "es", "xx", "fr"), app.languageCodes)
        assertEquals("french", app.languages.last().name)
        assertEquals("Spanish", app.getLanguageName("es-MX"))
        // An unknown locale falls back to Georgian, which here is both the active language and the
        // first one.
        assertEquals("Georgian", app.getLanguageName("zz"))
        assertSame(app, loaded.findApp(" shop "))

        val saved = json.encodeToString(Translations.serializer(), loaded)
        assertTrue(saved.startsWith("{\"apps\":["), saved)
        assertEquals(loaded, json.decodeFromString(Translations.serializer(), saved))
    }

    @Test
    fun `absent, blank and empty parts of a translations file`() {
        val bare = json.decodeFromString(Translations.serializer(), """{"prefix":" ","languages":[]}""").apps.single()
        // A blank prefix reads as absent, and an explicit empty language list stays empty.
        assertEquals(TranslationApp(languages = emptyList()), bare)
        // With no languages field, the app gets the supported languages instead.
        assertEquals(supportedLanguages, json.decodeFromString(Translations.serializer(), "{}").apps.single().languages)
        // When apps is present, the top-level prefix is ignored.
        assertEquals(Translations(), json.decodeFromString(Translations.serializer(), """{"apps":[],"prefix":"x"}"""))
        assertSame(bare, bare.withMissingLanguages())
        assertNull(Translations().findApp(" "))
        // A root that is not an object and a language given as an array throw different exception
        // types.
        assertFailsWith<IllegalArgumentException> { json.decodeFromString(Translations.serializer(), "[]") }
        assertFailsWith<IllegalStateException> {
            json.decodeFromString(Translations.serializer(), """{"languages":[["English"]]}""")
        }
    }
}
