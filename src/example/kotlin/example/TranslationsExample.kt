/*
 * Reads the translations JSON file at the path in the first argument, prints each app's prefix
 * with its language names and codes, then prints the whole file encoded again.
 */
package example

import app.model.Translations
import app.model.json
import java.io.File

/** Loads the translations file named by the first argument, lists its apps and writes it back. */
fun main(args: Array<String>) {
    val translations = json.decodeFromString(Translations.serializer(), File(args[0]).readText())
    for (app in translations.apps) {
        println("${app.prefix}: " + app.languages.joinToString { "${it.name} (${it.code})" })
    }
    println(json.encodeToString(Translations.serializer(), translations))
}
