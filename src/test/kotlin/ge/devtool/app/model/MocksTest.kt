/*
 * Checks network mock rules and their helpers. It covers how a rule matches a request body and is
 * classed by kind, and how MockRulePreview turns rules, streams and bodies into display text. It
 * also covers how MockSelection mixes group and rule entries in one set, and which request
 * rewrites and stream scripts pass their checks. Most tests share the login rule and vary it
 * through copy.
 */
package ge.devtool.app.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class MocksTest {
    /**
     * The first follow-up carries status 500, and the second, given only its call count, later
     * shows status 200.
     */
    private val login = NetworkMock(
        "m1", "Login", "/login", "post", 201, mapOf("A" to "1"), "{}",
        followUps = listOf(MockResponseStep(1, 500), MockResponseStep(2)),
        requestBodyContains = "\"User\": 5", rewrite = RequestRewrite(body = ""),
    )

    @Test
    fun `mock rules match bodies and keep their kind when edited`() {
        // The needle and the body are both lower-cased with whitespace removed, so "User": 5
        // becomes "user":5 and is found in the body.
        assertTrue(login.matchesRequestBody("{ \"user\" :\n 5, \"x\": 1 }"))
        assertFalse(login.matchesRequestBody(null))
        // A blank needle matches any body, even a missing one, while a set needle does not match
        // null.
        assertTrue(login.copy(requestBodyContains = " \n").matchesRequestBody(null))
        assertEquals("{\"a\":1}", NetworkMock.normalizeBody(" { \"A\" :\t1 }"))

        val socket = login.copy(kind = "websocket", stream = StreamScript())
        // The kind check is case-sensitive, so SSE in capitals is not a stream kind.
        assertEquals(listOf(true, false, false), listOf(socket.isStream, login.isStream, login.copy(kind = "SSE").isStream))
        assertTrue(login.copy(kind = "rewrite").isRewrite)
        // withoutResponse drops status, headers, body, follow-ups and stream, but keeps the
        // matching fields, the kind and the rewrite.
        assertEquals(
            NetworkMock("m1", "Login", "/login", "post", requestBodyContains = login.requestBodyContains, kind = "websocket", rewrite = login.rewrite),
            socket.withoutResponse(),
        )
        // Of the four kinds, only two stream, and they answer 200 and 101.
        assertEquals(listOf(null, 200, 101, null), NetworkMock.KINDS.map(NetworkMock::streamResponseCode))
        // The group lists m1 twice plus an id with no rule. Two rules carry id m1 and m2 is not
        // listed, and the count comes out as 2.
        assertEquals(2, MockGroup("g", "G", mockIds = listOf("m1", "m1", "gone")).liveRuleCount(listOf(login, socket, login.copy(id = "m2"))))
    }

    @Test
    fun `a mock rule is described as display text`() {
        assertEquals("Login", MockRulePreview.title(login))
        assertEquals("/login", MockRulePreview.title(login.copy(name = " ")))
        // The method is shown upper-cased, and the body condition gets its own line when it is
        // set.
        assertEquals(
            listOf("Type" to "HTTP", "Method" to "POST", "URL contains" to "/login", "Body contains" to "\"User\": 5"),
            MockRulePreview.matchLines(login),
        )
        // The websocket rule shows no method, drops the blank body condition, joins tags with
        // commas and shows a disabled rule as Off.
        assertEquals(
            listOf("Type" to "WebSocket", "URL contains" to "/login", "Tags" to "a, b", "State" to "Off"),
            MockRulePreview.matchLines(login.copy(kind = "websocket", requestBodyContains = "", tags = listOf("a", "b"), isEnabled = false)),
        )
        assertEquals(listOf("Type" to "Replacer (the real server answers)", "Type" to "Event stream (SSE)"),
            listOf("rewrite", "sse").map { MockRulePreview.matchLines(login.copy(kind = it)).first() })
        assertEquals(
            listOf("Set" to "A: 1", "Remove" to "B", "Body" to "the app's, unchanged"),
            MockRulePreview.rewriteLines(RequestRewrite(mapOf("A" to "1"), listOf("B"))),
        )
        // A null body reads as unchanged, while an empty body is shown as set to empty text.
        assertEquals(listOf("Body" to ""), MockRulePreview.rewriteLines(login.rewrite!!))
        // Follow-ups show empty headers and body, and status 200 when none was given.
        assertEquals(
            listOf(
                MockPreviewResponse("Default response", 201, mapOf("A" to "1"), "{}"),
                MockPreviewResponse("After 1 call", 500, emptyMap(), ""),
                MockPreviewResponse("After 2 calls", 200, emptyMap(), ""),
            ),
            MockRulePreview.responses(login),
        )
    }

    @Test
    fun `stream steps, replies and endings are described`() {
        // The data is not shown, while retry appears even at 0.
        assertEquals("+4000 ms · event: price · id: 7 · retry: 0 ms", MockRulePreview.stepTitle(StreamStep(4000, "x", "price", "7", 0)))
        assertEquals("+0 ms", MockRulePreview.stepTitle(StreamStep()))
        assertEquals(
            listOf("exactly \"ping\"", "a message containing \"ping\"", "a message matching \"ping\"").map { "When the app sends $it · +500 ms" },
            StreamReply.MATCH_MODES.map { MockRulePreview.replyTitle(StreamReply("ping", it, 500)) },
        )
        val socket = login.copy(kind = "websocket")
        val closing = StreamScript(end = StreamScriptEnd(delayMs = 500, closeReason = "done"))
        // The close code defaults to 1000 and a blank reason is left out. A rule that is not a
        // websocket only ends.
        assertEquals("Closes with 1000 \"done\" after 500 ms", MockRulePreview.endLine(socket, closing))
        assertEquals("Closes with 1000 after 0 ms", MockRulePreview.endLine(socket, StreamScript(end = StreamScriptEnd(closeReason = " "))))
        assertEquals("Ends after 500 ms", MockRulePreview.endLine(login, closing))
        assertEquals("Stays open until the app closes it", MockRulePreview.endLine(socket, StreamScript(end = StreamScriptEnd(keepOpen = true))))
    }

    @Test
    fun `bodies are pretty-printed only when they are JSON`() {
        // An object is trimmed and indented by four spaces. A bare number, broken JSON, empty text
        // and plain text come back exactly as given.
        assertEquals("{\n    \"a\": [\n        1\n    ]\n}", MockRulePreview.formatJson("  {\"a\":[1]} "))
        listOf(" 42 ", "{\"a\":", "", "text").forEach { assertEquals(it, MockRulePreview.formatJson(it)) }
    }

    @Test
    fun `rules and groups share one selection set`() {
        // Duplicates are dropped and group names come first. Rule ids are stored with a rule/
        // prefix, which rules strips again.
        val selection = MockSelection.withRuleEntries(listOf("Auth", "Auth"), listOf("r1", "r2", "r1"))
        assertEquals(listOf("Auth", "rule/r1", "rule/r2"), selection.toList())
        assertEquals(listOf("r1", "r2"), MockSelection.rules(selection).toList())
        assertEquals(setOf("Auth"), MockSelection.groups(selection))
        assertNull(MockSelection.ruleId("Auth"))
    }

    @Test
    fun `a request rewrite is checked`() {
        assertTrue(RequestRewrite().isEmpty)
        assertFalse(RequestRewrite(body = "").isEmpty)
        val rewrite = RequestRewrite(mapOf("Good" to "a\tb", "Bad Name" to "v", "X" to "line\nbreak", "Y" to "é"), listOf("ok", "no:", ""))
        // Set headers are listed before removed names. A tab in a value passes. A space in a name,
        // a line break or non-ASCII text in a value, a colon in a name and an empty name all fail.
        assertEquals(listOf("Bad Name", "X", "Y", "no:", ""), rewrite.invalidHeaders)
        // The method check ignores case.
        assertEquals(listOf(false, false, true), listOf("get", "HEAD", "post").map(RequestRewrite::takesBody))
        assertTrue(RequestRewrite.isHeaderName("X-Trace_id!#\$%&'*+.^`|~9"))
        assertFalse(RequestRewrite.isHeaderName("a/b"))
        assertTrue(RequestRewrite.isHeaderValue(""))
        assertFalse(RequestRewrite.isHeaderValue("\u007f"))
    }

    @Test
    fun `a stream script's limits are checked`() {
        // 2000 steps of 262 characters make 524000 characters, under 512 KB of 524288, and the
        // count is exactly at its limit, so no problem is found.
        assertNull(StreamScript(steps = List(2000) { StreamStep(data = "x".repeat(262)) }).sizeProblem())
        assertEquals("At most 2000 steps and replies", StreamScript(steps = List(1999) { StreamStep() }, replies = List(2) { StreamReply() }).sizeProblem())
        assertEquals("At most 512 KB of text", StreamScript(end = StreamScriptEnd(closeReason = "x".repeat(524289))).sizeProblem())
        // This script breaks both limits, yet the count problem is the one reported.
        assertEquals("At most 2000 steps and replies", StreamScript(steps = List(2001) { StreamStep(data = "x".repeat(300)) }).sizeProblem())
        assertEquals(
            listOf(1000, 1003, 1007, 1014, 3000, 4999),
            listOf(999, 1000, 1003, 1004, 1005, 1006, 1007, 1014, 1015, 2999, 3000, 4999, 5000).filter(StreamScriptEnd::isCloseCodeAllowed),
        )
        assertTrue(StreamScriptEnd.isCloseReasonAllowed("x".repeat(123)))
        // 123 ASCII characters pass, but 62 é are 124 bytes in UTF-8 and fail, so the limit counts
        // bytes.
        assertFalse(StreamScriptEnd.isCloseReasonAllowed("é".repeat(62)))
        assertEquals(StreamReply().matchMode, StreamReply.MATCH_MODES.first())
    }
}
