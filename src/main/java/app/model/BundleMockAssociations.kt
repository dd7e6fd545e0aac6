package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Maps scenario name → list of mocks, and chain name → list of mocks.
 */
@Serializable
@SerialName("ge.devtool.app.model.BundleMockAssociations")
data class BundleMockAssociations(
    val scenarios: Map<String, List<String>> = emptyMap(),
    val chains: Map<String, List<String>> = emptyMap(),
)
