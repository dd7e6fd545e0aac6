package ge.devtool.app.model

import kotlinx.serialization.Serializable

/** A user-defined network mock, matched by `method` + `urlPattern`. */
@Serializable
data class NetworkMock(
    val id: String,
    val name: String = "",
    val urlPattern: String,
    val method: String,
    val responseCode: Int = 200,
    val responseHeaders: Map<String, String> = emptyMap(),
    val responseBody: String = "",
    val isEnabled: Boolean = true,
    val createdAt: Long = 0,
    val tags: List<String> = emptyList(),
    // Optional follow-up responses for this mock.
    val followUps: List<MockResponseStep> = emptyList(),
    // Optional body matcher (blank matches every request). When set, the request body must CONTAIN
    // this string, compared after stripping all whitespace and lowercasing both sides.
    val requestBodyContains: String = "",
    // What kind of mock this is: one of "http", "sse", "websocket" (a stream mock, see `stream`)
    // or "rewrite" (see `rewrite`).
    val kind: String = "http",
    // Stream-mock script for the "sse" / "websocket" kinds.
    val stream: StreamScript? = null,
    // Rewrite-mock recipe for the "rewrite" kind.
    val rewrite: RequestRewrite? = null,
) {
    /**
     * The comparison is exact and case-sensitive, so "SSE" is not a stream kind. This is the same
     * set for which streamResponseCode returns non-null.
     */
    val isStream: Boolean get() = kind == "sse" || kind == "websocket"
    val isRewrite: Boolean get() = kind == "rewrite"

    /** A copy that drops the response code, headers, body, follow-ups and stream, keeping
     *  everything else (including [kind] and [rewrite]). */
    fun withoutResponse(): NetworkMock = copy(
        responseCode = 200,
        responseHeaders = emptyMap(),
        responseBody = "",
        followUps = emptyList(),
        stream = null,
    )

    /** True when [body] contains [requestBodyContains] on a whitespace-insensitive basis (or no matcher). */
    fun matchesRequestBody(body: String?): Boolean {
        // The matcher is normalized too, so case and spacing in it don't matter. A matcher made
        // only of whitespace becomes empty and matches every request.
        val needle = normalizeBody(requestBodyContains)
        // A null body counts as empty, so it fails any non-blank matcher. For example, the matcher
        // "\"Id\": 5" becomes "\"id\":5" and matches the body "{ \"id\" : 5 }".
        return needle.isEmpty() || normalizeBody(body.orEmpty()).contains(needle)
    }

    /**
     * KINDS must use the exact strings checked by isStream, isRewrite and streamResponseCode.
     */
    companion object {
        /** The selectable mock kinds, in display order. */
        val KINDS = listOf("http", "sse", "websocket", "rewrite")

        /**
         * The status code for a stream kind: 200 for SSE, 101 (Switching Protocols) for WebSocket,
         * null for any other kind.
         */
        fun streamResponseCode(kind: String): Int? = when (kind) {
            "sse" -> 200
            "websocket" -> 101
            else -> null
        }

        /** Strips ALL whitespace and lowercases, so bodies compare equal regardless of indentation
         *  or line breaks. */
        fun normalizeBody(body: String): String =
            body.filterNot(Char::isWhitespace).lowercase()
    }
}
