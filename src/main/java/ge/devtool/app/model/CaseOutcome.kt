package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * Outcome of one scenario.
 */
@Serializable
data class CaseOutcome(
    val scenarioId: String,
    val scenarioName: String,
    /** Optional external id. */
    val externalKey: String? = null,
    val moduleName: String? = null,
    val status: CaseStatus,
    val startedAtMs: Long,
    val durationMs: Long,
    val attempts: Int = 1,
    val error: String? = null,
    val deviceName: String? = null,
    val platform: DevicePlatform? = null,
)
