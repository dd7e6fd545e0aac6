/*
 * Holds the serializable result of an interception check: whether a request is mocked with a
 * canned code, headers and body, plus optional stream, rewrite and rule details.
 */
package app.model

import ge.devtool.app.model.RequestRewrite
import ge.devtool.app.model.StreamScript
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name uses the ge.devtool.app.model package rather than app.model, and any field with
 * a default may be absent from input, with hasRules then reading true.
 */
@Serializable
@SerialName("ge.devtool.app.model.InterceptCheckResponse")
data class InterceptCheckResponse(
    val mocked: Boolean,
    val responseCode: Int = 0,
    val responseHeaders: Map<String, String> = emptyMap(),
    val responseBody: String? = null,
    val hasRules: Boolean = true,
    val streamKind: String? = null,
    val stream: StreamScript? = null,
    val transactionId: String? = null,
    val streamRules: List<StreamRuleRef> = emptyList(),
    val rewrite: RequestRewrite? = null,
    val rewrittenBy: String? = null,
)
