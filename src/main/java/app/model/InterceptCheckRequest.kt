package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request payload for an intercept check.
 *
 *  - [url]:            the request URL.
 *  - [method]:         HTTP method (GET, POST, etc.).
 *  - [requestHeaders]: a Map<String, String> of the request headers.
 *  - [requestBody]:    the request body, if any.
 *  - [streams]:        the list of stream keys.
 *  - [onlyStreams]:    the onlyStreams flag.
 *  - [transactionId]:  an existing transaction id, if any.
 *  - [device]:         the caller's device, if any.
 *  - [canRewrite]:     whether the caller can rewrite the request.
 */
@Serializable
@SerialName("ge.devtool.app.model.InterceptCheckRequest")
data class InterceptCheckRequest(
    val url: String,
    val method: String,
    val requestHeaders: Map<String, String> = emptyMap(),
    val requestBody: String? = null,
    val streams: List<String> = emptyList(),
    val onlyStreams: Boolean = false,
    val transactionId: String? = null,
    val device: String? = null,
    val canRewrite: Boolean = false
)
