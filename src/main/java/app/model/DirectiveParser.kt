package app.model

// Classifies and parses `use(...)` directives and `@profile.<key>` references.
object DirectiveParser {
    /**
     * The lazy group stops the argument at the last ")" before an optional // comment; the
     * optional \r accepts CRLF lines.
     */
    private val useRegex = Regex("^\\s*use\\((.*?)\\)\\s*(?://.*)?\\r?\$")
    private val profileKeyRegex = Regex("^(\"?)@profile\\.([A-Za-z_][A-Za-z0-9_-]*)\\1\$")

    val profileDottedRegex = Regex("(?<![A-Za-z0-9_\\\\-])@profile\\.([A-Za-z_][A-Za-z0-9_-]*)\\.([A-Za-z_][A-Za-z0-9_]*)(?![A-Za-z0-9_-])")

    val profileSingleRegex = Regex("(?<![A-Za-z0-9_\\\\-])@profile\\.([A-Za-z_][A-Za-z0-9_-]*)(?![A-Za-z0-9_.\\-])")

    val atDottedRegex = Regex("(?<![A-Za-z0-9_\\\\-])@([A-Za-z_][A-Za-z0-9_-]*)\\.([A-Za-z_][A-Za-z0-9_]*)")

    val atNameRegex = Regex("(?<![A-Za-z0-9_\\\\-])@([A-Za-z_][A-Za-z0-9_]*)(?![A-Za-z0-9_.\\-/:])")

    val atWordRegex = Regex("(?<![A-Za-z0-9_\\\\-])@([A-Za-z_][A-Za-z0-9_]*)(?![A-Za-z0-9_])")

    // ---- String/quote helpers ----

    // Returns an index range for each double-quoted span, honoring backslash escapes.
    // An unterminated quote extends to the end of the string.
    fun findQuotedRanges(s: String): List<IntRange> {
        val ranges = mutableListOf<IntRange>()
        var i = 0
        while (i < s.length) {
            if (s[i] == '"') {
                val start = i
                i++
                while (i < s.length && s[i] != '"') {
                    // A backslash skips the next character, so an escaped quote never closes the
                    // span.
                    if (s[i] == '\\' && i + 1 < s.length) i += 2 else i++
                }
                // An unterminated quote gets end = s.length - 1, so its range runs to the last
                // character and the loop stops at i = end + 1.
                val end = if (i < s.length) i else s.length - 1
                ranges.add(IntRange(start, end))
                i = end + 1
            } else {
                i++
            }
        }
        return ranges
    }

    // True when the check is active and the profile is not among the given keys.
    fun isUnlisted(profile: String, active: Boolean, keys: Set<String>): Boolean = active && profile !in keys

    // ---- Line classification ----

    fun isCommentLine(line: String): Boolean =
        line.trimStart().startsWith("//")

    fun isUseLine(line: String): Boolean =
        useRegex.matches(line)

    // Returns the argument inside `use(...)`, or null if the line is not a `use` directive.
    fun getUseArgument(line: String): String? =
        useRegex.matchEntire(line)?.groupValues?.get(1)?.trim()

    // ---- Profile extraction ----

    // Extracts the key for a pure `@profile.<key>` use() argument.
    // Accepts both the bare and the quoted form. Returns null otherwise.
    fun getProfileKey(arg: String): String? =
        profileKeyRegex.matchEntire(arg.trim())?.groupValues?.get(2)

    // Extracts a profile key from a `use(@profile.<key>)` line. Returns null if not a profile use.
    fun getProfileFromLine(line: String): String? =
        getUseArgument(line)?.let { getProfileKey(it) }

    // ---- Profile search ----

    // Searches backward from fromLine (exclusive), skipping comment and non-`use` lines.
    // The nearest preceding `use(...)` directive decides: its @profile.<key>, or null if it has none.
    fun findPrecedingProfile(lines: List<String>, fromLine: Int): String? {
        // The clamp handles fromLine past the end; fromLine <= 0 returns null.
        var i = (fromLine - 1).coerceAtMost(lines.lastIndex)
        while (i >= 0) {
            val line = lines[i]
            if (!isCommentLine(line) && isUseLine(line)) {
                return getProfileFromLine(line)
            }
            i--
        }
        return null
    }

}
