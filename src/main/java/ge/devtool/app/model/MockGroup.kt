package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * A named bundle of mock rules, referenced by their ids.
 */
@Serializable
data class MockGroup(
    val id: String,
    val name: String,
    val isEnabled: Boolean = true,
    val mockIds: List<String> = emptyList(),
    val createdAt: Long = 0L,
) {
    /** Counts how many of the given rules belong to this group. */
    fun liveRuleCount(rules: List<NetworkMock>): Int {
        // A set collapses duplicate ids and gives constant-time lookups per rule.
        val ids = mockIds.toHashSet()
        // Stale ids add nothing; rules sharing an id each count.
        return rules.count { it.id in ids }
    }
}
