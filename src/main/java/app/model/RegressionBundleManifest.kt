/*
 * Serializable header for an exported regression bundle, holding project identity, export time,
 * counts, entrypoints and mock associations.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * Callers may omit schemaVersion, devtoolVersion and mockAssociations, which take defaults.
 */
@Serializable
data class RegressionBundleManifest(
    val schemaVersion: Int = 1,
    val exportedAt: String,
    val projectId: String,
    val projectName: String,
    val devtoolVersion: String? = null,
    val counts: RegressionCounts,
    val regressionEntrypoints: List<RegressionEntrypoint>,
    val mockAssociations: BundleMockAssociations = BundleMockAssociations(),
)
