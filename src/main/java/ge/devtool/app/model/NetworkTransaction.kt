package ge.devtool.app.model

/**
 * One request and its response as the transaction list records it. [streamType] names the stream
 * kind ("sse" or "websocket") of a streamed exchange; the body sizes are 0 when not recorded.
 */
data class NetworkTransaction(
    val id: String,
    val timestamp: Long,
    val method: String,
    val url: String,
    val requestHeaders: Map<String, String>,
    val requestBody: String?,
    val responseCode: Int,
    val responseMessage: String,
    val responseHeaders: Map<String, String>,
    val responseBody: String?,
    val responseTimestamp: Long,
    val streamType: String?,
    val requestBodySize: Long = 0,
    val responseBodySize: Long = 0,
)

/**
 * What the list should say about this transaction's size: the recorded size when it is positive,
 * otherwise the collected body's length, or 0 when there is no body.
 */
val NetworkTransaction.shownResponseSize: Long
    get() = responseBodySize.takeIf { it > 0 } ?: responseBody?.encodeToByteArray()?.size?.toLong() ?: 0

/**
 * Same fallback as the response size: the recorded size when positive, otherwise the body's UTF-8
 * byte count, otherwise 0.
 */
val NetworkTransaction.shownRequestSize: Long
    get() = requestBodySize.takeIf { it > 0 } ?: requestBody?.encodeToByteArray()?.size?.toLong() ?: 0
