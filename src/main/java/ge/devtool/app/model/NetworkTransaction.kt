package ge.devtool.app.model

import kotlin.text.encodeToByteArray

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
