/*
 * Holds the response picked for a mocked request: status code, headers and body, plus an optional
 * stream script or request rewrite.
 */
package app.model

import ge.devtool.app.model.RequestRewrite
import ge.devtool.app.model.StreamScript

data class ResolvedMockResponse(
    val mockId: String,
    val responseCode: Int,
    val responseHeaders: Map<String, String>,
    val responseBody: String,
    val kind: String = "http",
    val stream: StreamScript? = null,
    val rewrite: RequestRewrite? = null,
    val name: String = "",
)
