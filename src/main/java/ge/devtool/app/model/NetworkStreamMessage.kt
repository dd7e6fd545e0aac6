/*
 * Holds one serializable stream message in a single flat record, with fields for event data, frame
 * details, close information and counters; which fields are filled depends on the message kind.
 */
package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * Only kind and transactionId lack defaults, so decoding fails without them, while any other
 * missing field decodes as null, zero or false.
 */
@Serializable
data class NetworkStreamMessage(
    val kind: String,
    val transactionId: String,
    val timestampMs: Long = 0L,
    val sequence: Long = 0L,
    val eventType: String? = null,
    val eventId: String? = null,
    val data: String? = null,
    val dataTruncated: Boolean = false,
    val retryMs: Long? = null,
    val direction: String? = null,
    val opcode: String? = null,
    val sizeBytes: Long = 0L,
    val reason: String? = null,
    val error: String? = null,
    val closeCode: Int? = null,
    val closeReason: String? = null,
    val initiatedBy: String? = null,
    val eventCount: Long = 0L,
    val droppedEvents: Long = 0L,
)
