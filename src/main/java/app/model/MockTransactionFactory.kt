package app.model

import ge.devtool.app.model.MOCKED_MARKER
import ge.devtool.app.model.NetworkMock
import ge.devtool.app.model.NetworkTransaction

/**
 * Pure builders for the three `InterceptCheckResponse` shapes plus the
 * synthesized mock `NetworkTransaction`.
 */
object MockTransactionFactory {

    /**
     * Synthesize the mock [NetworkTransaction] for a mocked response.
     * When the mock carries a [ResolvedMockResponse.stream], the
     * transaction gets its stream kind as `streamType`, the stream's
     * response code, no inline body and, for SSE, a forced
     * `Content-Type: text/event-stream`.
     *
     * The request's own transaction id is reused only for streams and
     * only when it matches the id pattern; otherwise a new id is made.
     */
    fun buildTransaction(
        request: InterceptCheckRequest,
        mock: ResolvedMockResponse,
        now: Long,
        newIdFactory: () -> String,
    ): NetworkTransaction {
        val stream = mock.stream
        // kind is non-null only when the mock has a stream and a kind. A stream with a null kind
        // is treated as a plain mock throughout: new id, mock code, inline body, declared headers.
        val kind = stream?.let { mock.kind }
        // matches() must cover the whole id, so a 65-character id or one containing an underscore
        // gets a fresh id. newIdFactory runs only when the request's id is not reused.
        val id = request.transactionId
            ?.takeIf { kind != null && idPattern.matches(it) }
            ?: newIdFactory()
        // Streamed mocks take the stream's status code when it has one
        // and the same conventional headers as a real stream.
        val headers = mockHeaders(kind, mock.responseHeaders)
        // kind decides both the code source and the body. For a streamed mock, mock.responseBody
        // is dropped even when it is set.
        return NetworkTransaction(
            id = id,
            timestamp = now,
            method = request.method,
            url = request.url,
            requestHeaders = request.requestHeaders,
            requestBody = request.requestBody,
            responseCode = kind?.let(NetworkMock.Companion::streamResponseCode)
                ?: mock.responseCode,
            responseMessage = MOCKED_MARKER,
            responseHeaders = headers,
            // Streamed mocks carry no inline body.
            responseBody = if (kind != null) null else mock.responseBody,
            responseTimestamp = 0,
            streamType = kind,
        )
    }

    /**
     * Intercepting verdict built from a recorded mock transaction. The
     * stream script and transaction id are sent only when the
     * transaction is a stream.
     */
    fun fromTransaction(
        mock: ResolvedMockResponse,
        transaction: NetworkTransaction,
        streamRules: List<StreamRuleRef>,
    ): InterceptCheckResponse = InterceptCheckResponse(
        mocked = true,
        responseCode = transaction.responseCode,
        responseHeaders = transaction.responseHeaders,
        responseBody = transaction.responseBody,
        streamKind = transaction.streamType,
        stream = mock.stream.takeIf { transaction.streamType != null },
        transactionId = transaction.id.takeIf { transaction.streamType != null },
        streamRules = streamRules,
    )

    /** Non-intercepting verdict carrying the mock's rewrite script and name. */
    fun buildResponse(
        mock: ResolvedMockResponse,
        streamRules: List<StreamRuleRef>,
    ): InterceptCheckResponse = InterceptCheckResponse(
        mocked = false,
        streamRules = streamRules,
        rewrite = mock.rewrite,
        rewrittenBy = mock.name,
    )

    /**
     * Empty verdict — nothing matched, just report whether there are
     * rules and the stream rules.
     */
    fun buildEmptyResponse(
        hasRules: Boolean,
        streamRules: List<StreamRuleRef>,
    ): InterceptCheckResponse = InterceptCheckResponse(
        mocked = false,
        hasRules = hasRules,
        streamRules = streamRules,
    )

    /**
     * Accepts 1 to 64 ASCII letters, digits or hyphens. For example, "abc-123" is kept and "abc
     * 123" is replaced.
     */
    private val idPattern = Regex("[A-Za-z0-9-]{1,64}")

    /**
     * Headers for a mocked row: SSE mocks have any declared Content-Type
     * replaced by `text/event-stream`. Other mocks pass through untouched.
     */
    private fun mockHeaders(
        kind: String?,
        declared: Map<String, String>,
    ): Map<String, String> = when (kind) {
        "sse" -> declared
            .filterKeys { !it.equals("Content-Type", ignoreCase = true) } +
            ("Content-Type" to "text/event-stream")
        else -> declared
    }
}
