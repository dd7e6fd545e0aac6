package app.model

import kotlinx.serialization.Serializable

/** How many flows, pipelines, chains, suites and mocks a regression bundle carries. */
@Serializable
data class RegressionCounts(
    val flows: Int = 0,
    val pipelines: Int = 0,
    val chains: Int = 0,
    val suites: Int = 0,
    val mocks: Int = 0,
)
