package ge.devtool.app.model

import kotlinx.serialization.Serializable

/** A scripted stream: its steps, its reply rules and how it ends. */
@Serializable
data class StreamScript(
    val steps: List<StreamStep> = emptyList(),
    val replies: List<StreamReply> = emptyList(),
    val end: StreamScriptEnd = StreamScriptEnd(),
) {
    /** Returns a human-readable problem, or null when the script is within the count and text size limits. */
    fun sizeProblem(): String? {
        // String.length counts UTF-16 chars, not encoded bytes.
        val bytes = steps.sumOf { it.data.length + it.event.length + it.id.length } +
            replies.sumOf { it.match.length + it.data.length } + end.closeReason.length
        val count = steps.size + replies.size
        // The count limit is checked first, so a script over both limits reports only the count;
        // 524288 is 512 × 1024.
        return when {
            count > 2000 -> "At most 2000 steps and replies"
            bytes > 524288 -> "At most 512 KB of text"
            else -> null
        }
    }
}
