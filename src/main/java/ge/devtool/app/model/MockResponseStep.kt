/*
 * Holds one follow-up stubbed answer: its status code, headers and body, plus a call count.
 */
package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so serialized input may omit any of them.
 */
@Serializable
data class MockResponseStep(
    val afterCalls: Int = 1,
    val responseCode: Int = 200,
    val responseHeaders: Map<String, String> = emptyMap(),
    val responseBody: String = "",
)
