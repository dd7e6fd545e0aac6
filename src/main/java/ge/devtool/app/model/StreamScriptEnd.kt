package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * How a scripted stream ends once its steps are done.
 *
 * [keepOpen] keeps the stream open instead of closing it.
 *
 * [delayMs] is a delay in milliseconds.
 *
 * [closeCode] is the WebSocket close code, 1000 by default.
 *
 * [closeReason] is the text of the WebSocket close frame, empty by default.
 */
@Serializable
data class StreamScriptEnd(
    /** If true, the stream is not closed once the scripted steps are exhausted. */
    val keepOpen: Boolean = false,
    /** Delay in milliseconds. */
    val delayMs: Long = 0L,
    /**
     * WebSocket close code to send when the stream ends. Defaults to 1000.
     * See [isCloseCodeAllowed] for the accepted values.
     */
    val closeCode: Int = 1000,
    /**
     * Text to send in the WebSocket close frame when the stream ends.
     * See [isCloseReasonAllowed] for the size limit.
     */
    val closeReason: String = "",
) {
    /**
     * Limits follow the WebSocket protocol. 1004 is reserved, 1005 and 1006 must never be sent in
     * a close frame, and 1015-2999 are reserved. A close frame payload holds at most 125 bytes,
     * and the code takes two of them, which leaves 123 for the reason.
     */
    companion object {
        /**
         * Returns `true` when [code] is in 1000-4999 and not in 1004-1006 or 1015-2999.
         */
        fun isCloseCodeAllowed(code: Int): Boolean =
            code in 1000..4999 && code !in 1004..1006 && code !in 1015..2999

        /**
         * Returns `true` when [reason] takes at most 123 bytes encoded as UTF-8.
         * An empty string is always allowed.
         */
        fun isCloseReasonAllowed(reason: String): Boolean = reason.encodeToByteArray().size <= 123
    }
}
