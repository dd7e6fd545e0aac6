/*
 * Tests how a resolved mock becomes a recorded transaction and then an intercept-check verdict.
 * The shared request is decoded from JSON that carries an unknown field, and decoding skips it.
 * buildTransaction combines the request and a mock into a transaction. fromTransaction and
 * buildResponse turn these into the verdict, which is encoded as JSON and compared. The
 * transaction list's size and mocked values are read last.
 */
package app.model

import ge.devtool.app.model.RequestRewrite
import ge.devtool.app.model.StreamScript
import ge.devtool.app.model.StreamStep
import ge.devtool.app.model.shownRequestSize
import ge.devtool.app.model.shownResponseSize
import ge.devtool.app.model.wasMocked
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class InterceptTest {
    private val request = json.decodeFromString(
        InterceptCheckRequest.serializer(),
        """{"url":"https://api.test/feed","method":"GET","requestHeaders":{"A":"1"},
           "requestBody":"héllo","transactionId":"abc-123","unknown":true}""",
    )
    private val script = StreamScript(steps = listOf(StreamStep(data = "tick")))
    private val sse = ResolvedMockResponse(
        "m1", 404, mapOf("content-type" to "application/json", "X" to "y"), "ignored", kind = "sse", stream = script,
    )
    private val plain = ResolvedMockResponse("m2", 418, mapOf("content-type" to "text/plain"), "teapot")
    private val rules = listOf(StreamRuleRef("sse", "GET", "/feed"))

    @Test
    fun `an sse mock answers the intercept check as a stream`() {
        // An sse mock with a script keeps the request's transaction id and answers 200. It drops
        // the lower-case content-type header in favour of text/event-stream, and it carries no
        // body.
        val transaction = MockTransactionFactory.buildTransaction(request, sse, 42) { "fresh" }
        assertEquals("abc-123", transaction.id)
        assertEquals(200, transaction.responseCode)
        assertEquals(mapOf("X" to "y", "Content-Type" to "text/event-stream"), transaction.responseHeaders)
        assertNull(transaction.responseBody)
        assertEquals("sse", transaction.streamType)

        val verdict = MockTransactionFactory.fromTransaction(sse, transaction, rules)
        val encoded = json.parseToJsonElement(json.encodeToString(InterceptCheckResponse.serializer(), verdict)).jsonObject
        assertTrue(encoded.getValue("mocked").jsonPrimitive.boolean)
        assertEquals("sse", encoded.getValue("streamKind").jsonPrimitive.content)
        assertEquals("abc-123", encoded.getValue("transactionId").jsonPrimitive.content)
        assertEquals(verdict, json.decodeFromJsonElement(InterceptCheckResponse.serializer(), encoded))
        assertEquals(script, verdict.stream)
    }

    @Test
    fun `websocket, plain and malformed cases of a mocked transaction`() {
        val socket = MockTransactionFactory.buildTransaction(request, sse.copy(kind = "websocket"), 0) { "fresh" }
        // A websocket mock answers 101 and keeps the mock's headers unchanged, including its
        // content-type.
        assertEquals(101 to sse.responseHeaders, socket.responseCode to socket.responseHeaders)
        val badId = request.copy(transactionId = "abc_123")
        // An id with an underscore fails the check, so the id supplied by the lambda is used
        // instead.
        assertEquals("fresh", MockTransactionFactory.buildTransaction(badId, sse, 0) { "fresh" }.id)

        val http = MockTransactionFactory.buildTransaction(request, plain, 0) { "fresh" }
        assertEquals(listOf("fresh", 418, plain.responseHeaders, "teapot", null),
            listOf(http.id, http.responseCode, http.responseHeaders, http.responseBody, http.streamType))
        // Without a stream script, the sse mock is answered like plain HTTP: its own 404 and body,
        // and a fresh id even though the request's id is well formed.
        val noScript = MockTransactionFactory.buildTransaction(request, sse.copy(stream = null), 0) { "fresh" }
        assertEquals(listOf("fresh", 404, "ignored"), listOf(noScript.id, noScript.responseCode, noScript.responseBody))

        // The verdict's fields come from the transaction, not from the mock's kind. A plain
        // transaction therefore gives no streamKind, and the empty rules and other defaults are
        // left out of the JSON.
        val verdict = json.encodeToString(InterceptCheckResponse.serializer(),
            MockTransactionFactory.fromTransaction(sse, http, emptyList()))
        assertEquals("""{"mocked":true,"responseCode":418,"responseHeaders":{"content-type":"text/plain"},"responseBody":"teapot"}""", verdict)
    }

    @Test
    fun `rewrite and empty verdicts`() {
        val rewrite = RequestRewrite(setHeaders = mapOf("Auth" to "x"))
        // A mock that carries a rewrite yields a verdict that is not mocked. That verdict passes
        // on the rewrite, the mock's name and the stream rules.
        val passed = MockTransactionFactory.buildResponse(plain.copy(rewrite = rewrite, name = "auth"), rules)
        assertEquals(InterceptCheckResponse(mocked = false, streamRules = rules, rewrite = rewrite, rewrittenBy = "auth"), passed)
        val empty = MockTransactionFactory.buildEmptyResponse(false, rules)
        val encoded = json.encodeToString(InterceptCheckResponse.serializer(), empty)
        // hasRules appears in the JSON because false differs from its default, true, as the decode
        // of a bare mocked field shows.
        assertEquals("""{"mocked":false,"hasRules":false,"streamRules":[{"kind":"sse","method":"GET","urlPattern":"/feed"}]}""", encoded)
        assertTrue(json.decodeFromString(InterceptCheckResponse.serializer(), """{"mocked":false}""").hasRules)
    }

    @Test
    fun `the transaction list shows a mocked transaction's sizes`() {
        val transaction = MockTransactionFactory.buildTransaction(request, plain, 0) { "fresh" }
        assertTrue(transaction.wasMocked)
        // héllo is five characters but six bytes in UTF-8, and the shown size is 6.
        assertEquals(6, transaction.shownRequestSize)
        assertEquals(6, transaction.shownResponseSize)
        // An explicit responseBodySize takes the place of the body's length.
        assertEquals(99, transaction.copy(responseBodySize = 99).shownResponseSize)
        assertEquals(0, transaction.copy(requestBody = null).shownRequestSize)
        // wasMocked follows responseMessage: the transaction built above counts as mocked, yet
        // this message turns the flag off.
        assertFalse(transaction.copy(responseMessage = "mocked (interceptor)").wasMocked)
    }
}
