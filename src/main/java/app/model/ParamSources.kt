/*
 * Lists secret parameter names and request-backed ones, and classifies any name among them.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ParamSources(
    val secrets: List<String> = emptyList(),
    val requests: Map<String, ParamRequest> = emptyMap(),
) {
    val allKeys: Set<String> get() = secrets.toSet() + requests.keys

    /**
     * Names in both resolve to REQUEST, checked first; unlisted names give VALUE.
     */
    fun kindOf(paramName: String): RequestKind = when {
        requests.containsKey(paramName) -> RequestKind.REQUEST
        secrets.contains(paramName) -> RequestKind.SECRET
        else -> RequestKind.VALUE
    }

    companion object {
        val Default = ParamSources()
    }
}
