/*
 * Serializes Translations through JSON only, decoding the whole input as an object and then taking
 * one of two paths. An "apps" array is decoded directly, and otherwise a single app is built from
 * the top-level legacy fields, with defaults for anything missing. Every decoded app passes
 * through withMissingLanguages before it is returned.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads either an "apps" list or a single-app layout (prefix, languages, keys,
 * activeLanguage), and always writes the "apps" list.
 */
object TranslationsSerializer : KSerializer<Translations> {
    /**
     * One list serializer is shared by the descriptor, serialize and deserialize, so all three
     * agree on the app format.
     */
    private val appsSerializer = ListSerializer(TranslationApp.serializer())

    override val descriptor = buildClassSerialDescriptor("ge.devtool.app.model.Translations") {
        element("apps", appsSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: Translations) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: error("Translations only supports JSON serialization")
        // The apps are first encoded to a JsonElement so they can be wrapped under the "apps" key.
        val encodedApps = jsonEncoder.json.encodeToJsonElement(appsSerializer, value.apps)
        jsonEncoder.encodeJsonElement(JsonObject(mapOf("apps" to encodedApps)))
    }

    override fun deserialize(decoder: Decoder): Translations {
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("Translations only supports JSON deserialization")
        // jsonObject throws if the top-level element is not an object.
        val element = jsonDecoder.decodeJsonElement().jsonObject

        val appsElement = element["apps"]
        // Only a real array takes this path; a missing, null or non-array "apps" value falls
        // through to the single-app layout.
        if (appsElement is JsonArray) {
            return Translations(
                apps = jsonDecoder.json.decodeFromJsonElement(appsSerializer, appsElement)
                    .map { it.withMissingLanguages() }
                    .ifEmpty { listOf(TranslationApp()) }
            )
        }

        // A missing or blank prefix becomes "langs".
        val prefix = element["prefix"]?.jsonPrimitive?.content
            ?.takeIf { it.isNotBlank() }
            ?: "langs"
        // A missing languages list falls back to supportedLanguages, and each entry may be a name
        // string or an object.
        val languages = element["languages"]?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ListSerializer(TranslationLanguage.serializer()),
                it
            )
        } ?: supportedLanguages
        val keys = element["keys"]?.let {
            jsonDecoder.json.decodeFromJsonElement(ListSerializer(TranslationKey.serializer()), it)
        } ?: emptyList()
        // A missing or blank activeLanguage defaults to "English".
        val activeLanguage = element["activeLanguage"]?.jsonPrimitive?.content
            ?.takeIf { it.isNotBlank() }
            ?: "English"

        // The legacy layout always becomes exactly one app with the fixed id "app-1" and name
        // "App".
        return Translations(
            listOf(
                TranslationApp(
                    id = "app-1",
                    name = "App",
                    prefix = prefix,
                    languages = languages,
                    keys = keys,
                    activeLanguage = activeLanguage
                ).withMissingLanguages()
            )
        )
    }
}
