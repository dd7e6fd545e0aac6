package ge.devtool.app.model

/**
 * Rule and group selection share one [Set<String>]: a selected rule is stored as a `rule/<id>`
 * entry, a selected group by its bare name.
 */
object MockSelection {

    /**
     * A group name starting with "rule/" would be read as a rule entry, so group names must not
     * begin with this prefix.
     */
    private const val PREFIX = "rule/"

    /** The set entry that stands for one selected rule. */
    fun ruleEntry(ruleId: String): String = PREFIX + ruleId

    /** The rule id behind an entry, or null when the entry is not a rule entry. */
    fun ruleId(entry: String): String? =
        if (entry.startsWith(PREFIX)) entry.substring(PREFIX.length) else null

    /** Extracts the selected rule ids from a mixed selection set. */
    fun rules(entries: Collection<String>): Set<String> =
        entries.mapNotNullTo(linkedSetOf(), ::ruleId)

    /** Extracts the selected GROUP names, leaving rule entries out. */
    fun groups(entries: Collection<String>): Set<String> =
        entries.filterTo(linkedSetOf()) { !it.startsWith(PREFIX) }

    /** Merges a fresh rule selection into the set without disturbing the existing entries. */
    fun withRuleEntries(groupEntries: Collection<String>, ruleIds: Collection<String>): Set<String> =
        linkedSetOf<String>().apply {
            // Groups come first and rules after, in input order; duplicates collapse.
            addAll(groupEntries)
            ruleIds.forEach { add(ruleEntry(it)) }
        }
}
