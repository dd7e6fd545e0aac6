package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * A rewrite rule for a request: headers to set, headers to remove and an
 * optional body override.
 */
@Serializable
data class RequestRewrite(
    val setHeaders: Map<String, String> = emptyMap(),
    val removeHeaders: List<String> = emptyList(),
    val body: String? = null,
) {
    /** True when the rule rewrites nothing. */
    val isEmpty: Boolean
        get() = setHeaders.isEmpty() && removeHeaders.isEmpty() && body == null

    /**
     * Header names that are not legal: set headers whose name or value is
     * invalid, followed by removed headers whose name is invalid.
     */
    val invalidHeaders: List<String>
        get() = setHeaders
            .filter { (name, value) -> !isHeaderName(name) || !isHeaderValue(value) }
            .keys
            .toList() + removeHeaders.filterNot { isHeaderName(it) }

    companion object {
        /** True unless the method is GET or HEAD (case-insensitive). */
        fun takesBody(method: String): Boolean =
            method.uppercase() !in noBodyMethods

        /** True when [name] is non-empty and made only of letters, digits and `!#$%&'*+-.^_`|~`. */
        fun isHeaderName(name: String): Boolean =
            name.isNotEmpty() && name.all {
                it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in "!#\$%&'*+-.^_`|~"
            }

        /**
         * An empty value passes. Only tab and printable ASCII from space to tilde are allowed, so
         * CR, LF and any non-ASCII character fail.
         */
        fun isHeaderValue(value: String): Boolean =
            value.all { it == '\t' || it.code in 0x20..0x7e }

        /**
         * Entries are upper case because takesBody upper-cases the method before the lookup, so
         * "head" matches "HEAD".
         */
        private val noBodyMethods = setOf("GET", "HEAD")
    }
}
