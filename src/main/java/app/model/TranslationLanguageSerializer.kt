/*
 * Serializes TranslationLanguage only through JSON, working on whole JsonElement trees in both
 * directions, so any non-JSON format fails at once with error. Decoding accepts a bare primitive
 * or an object and fills in a missing code the same way in both cases.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads a language given either as a plain name string or as an object,
 * and always writes a language object with both name and code.
 */
object TranslationLanguageSerializer : KSerializer<TranslationLanguage> {
    /**
     * Declares the object shape with name and code, matching the object that serialize writes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ge.devtool.app.model.TranslationLanguage") {
        element<String>("name")
        element<String>("code")
    }

    override fun serialize(encoder: Encoder, value: TranslationLanguage) {
        // A non-JSON encoder makes this cast fail, and error throws IllegalStateException.
        val jsonEncoder = encoder as? JsonEncoder
            ?: error("TranslationLanguage only supports JSON serialization")
        jsonEncoder.encodeJsonElement(
            JsonObject(
                mapOf(
                    "name" to JsonPrimitive(value.name),
                    "code" to JsonPrimitive(value.code)
                )
            )
        )
    }

    override fun deserialize(decoder: Decoder): TranslationLanguage {
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("TranslationLanguage only supports JSON deserialization")
        val element = jsonDecoder.decodeJsonElement()
        // A bare string such as "English" becomes the name, and its code is derived with
        // getLanguageCode.
        if (element is JsonPrimitive) {
            val name = element.content
            return TranslationLanguage(name, getLanguageCode(name))
        }
        // Arrays and JsonNull are rejected here, since only primitives and objects are handled.
        if (element !is JsonObject) error("Unexpected JSON for TranslationLanguage: $element")

        // A missing name becomes an empty string, while a name that is not a primitive throws from
        // jsonPrimitive.
        val name = element["name"]?.jsonPrimitive?.content.orEmpty()
        // A missing or blank code falls back to getLanguageCode(name), so {"name":"X","code":""}
        // gets a derived code.
        val code = element["code"]?.jsonPrimitive?.content
            ?.takeIf { it.isNotBlank() }
            ?: getLanguageCode(name)
        return TranslationLanguage(name, code)
    }
}
