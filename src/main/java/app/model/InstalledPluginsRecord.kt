package app.model

import kotlinx.serialization.Serializable

/**
 * Serializable record of the installed plugins. A missing `plugins`
 * key decodes to an empty map.
 */
@Serializable
internal data class InstalledPluginsRecord(
    val plugins: Map<String, InstalledPluginInfo> = emptyMap(),
)
