package ge.devtool.app.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Helpers that describe a rule back as plain display text.
 */
object MockRulePreview {

    /** The rule's title: its name, or its URL pattern when unnamed. */
    fun title(rule: NetworkMock): String = rule.name.ifBlank { rule.urlPattern }

    /**
     * The human-readable matchers, in a fixed order. Only populated fields show.
     */
    fun matchLines(rule: NetworkMock): List<Pair<String, String>> = buildList {
        add("Type" to kindLabel(rule))
        // WebSocket rules get no Method line.
        if (rule.kind != "websocket") add("Method" to rule.method.uppercase())
        add("URL contains" to rule.urlPattern)
        if (rule.requestBodyContains.isNotBlank()) add("Body contains" to rule.requestBodyContains)
        if (rule.tags.isNotEmpty()) add("Tags" to rule.tags.joinToString(", "))
        // Enabled rules get no State line.
        if (!rule.isEnabled) add("State" to "Off")
    }

    /**
     * Any unrecognised or empty kind shows as HTTP.
     */
    private fun kindLabel(rule: NetworkMock): String = when (rule.kind) {
        "websocket" -> "WebSocket"
        "sse" -> "Event stream (SSE)"
        "rewrite" -> "Replacer (the real server answers)"
        else -> "HTTP"
    }

    /** A replacer's request-side changes, as display lines — one per header edit, then the body. */
    fun rewriteLines(rewrite: RequestRewrite): List<Pair<String, String>> = buildList {
        rewrite.setHeaders.forEach { (name, value) -> add("Set" to "$name: $value") }
        rewrite.removeHeaders.forEach { add("Remove" to it) }
        // A null body shows as unchanged; an empty string shows as an empty body.
        add("Body" to (rewrite.body ?: "the app's, unchanged"))
    }

    /** Every stubbed answer, default first, then the follow-ups in order. */
    fun responses(rule: NetworkMock): List<MockPreviewResponse> = buildList {
        add(MockPreviewResponse("Default response", rule.responseCode, rule.responseHeaders, rule.responseBody))
        rule.followUps.forEach { step ->
            add(MockPreviewResponse(stepLabel(step), step.responseCode, step.responseHeaders, step.responseBody))
        }
    }

    private fun stepLabel(step: MockResponseStep): String =
        "After ${step.afterCalls} ${if (step.afterCalls == 1) "call" else "calls"}"

    /** "+delay ms", then event, id and retry when set, joined with " · " ("+4000 ms · event: price"). */
    fun stepTitle(step: StreamStep): String = buildList {
        add("+${step.delayMs} ms")
        if (step.event.isNotBlank()) add("event: ${step.event}")
        if (step.id.isNotBlank()) add("id: ${step.id}")
        // Only a null retry is left out; 0 still shows as "retry: 0 ms".
        step.retryMs?.let { add("retry: $it ms") }
    }.joinToString(" · ")

    /** "When the app sends exactly "ping" · +500 ms" for one auto-reply. */
    fun replyTitle(reply: StreamReply): String {
        val phrase = when (reply.matchMode) {
            "contains" -> "a message containing"
            "regex" -> "a message matching"
            else -> "exactly"
        }
        return "When the app sends $phrase \"${reply.match}\" · +${reply.delayMs} ms"
    }

    /** How the script ends, in plain words ("Ends after 500 ms", "Closes with 1000 "done" after 500 ms"). */
    fun endLine(rule: NetworkMock, script: StreamScript): String {
        val end = script.end
        return when {
            // keepOpen is checked before the kind, so an open script never shows a close code or
            // delay.
            end.keepOpen -> "Stays open until the app closes it"
            rule.kind == "websocket" -> {
                // A blank reason adds nothing, giving "Closes with 1000 after 500 ms".
                val reason = end.closeReason.takeIf { it.isNotBlank() }?.let { " \"$it\"" }.orEmpty()
                "Closes with ${end.closeCode}$reason after ${end.delayMs} ms"
            }
            else -> "Ends after ${end.delayMs} ms"
        }
    }

    /**
     * Pretty-prints a body when it parses as JSON; anything else passes through untouched.
     * Never throws — a malformed body is returned exactly as given.
     */
    fun formatJson(body: String): String {
        val trimmed = body.trim()
        // Only text starting with { or [ is parsed, so a bare number or quoted string stays as
        // written. Leading or trailing whitespace in the given body is kept on this path.
        if (trimmed.isEmpty() || trimmed.first() !in "{[") return body
        return runCatching {
            // On success the output comes from the trimmed text, so surrounding whitespace is
            // dropped. Any parse failure falls back to the original body.
            prettyJson.encodeToString(JsonElement.serializer(), Json.parseToJsonElement(trimmed))
        }.getOrElse { body }
    }

    private val prettyJson = Json {
        prettyPrint = true
    }
}
