/*
 * Shared Json instance that skips unknown keys instead of failing on them.
 */
package app.model

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
}
