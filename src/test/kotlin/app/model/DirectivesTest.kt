/*
 * Checks the directive parser on a fixed script and on single lines. It covers which profile a use
 * directive sets for the lines after it, and how use lines, comments, use arguments and profile
 * keys are recognized. It also covers where quoted spans and @ references sit in a line, and which
 * words the text checker counts as meaningful.
 */
package app.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class DirectivesTest {
    /**
     * Index 2 is a commented-out use line. Index 3 has leading spaces, a quoted key, a trailing
     * comment and a carriage return. Index 5 names a dotted key, which yields no profile.
     */
    private val script = listOf(
        "use(@profile.staging)",
        "tap \"Login\"",
        "// use(@profile.prod)",
        "  use(\"@profile.qa\") // signed in\r",
        "tap \"Cart\"",
        "use(@profile.qa.token)",
        "tap \"Pay\"",
    )

    @Test
    fun `the nearest preceding use directive governs a line`() {
        assertEquals("staging", DirectiveParser.findPrecedingProfile(script, 2))
        assertEquals("qa", DirectiveParser.findPrecedingProfile(script, 5))
        // Index 7 is one past the end. The search reaches the use line at index 5 first, and since
        // that line gives no profile, the result is null rather than the earlier qa.
        assertNull(DirectiveParser.findPrecedingProfile(script, 7))
    }

    @Test
    fun `use lines, comments and profile arguments are told apart`() {
        assertTrue(DirectiveParser.isCommentLine("   // use(@profile.prod)"))
        assertFalse(DirectiveParser.isUseLine("tap use(@profile.x)"))
        assertEquals("f(a), b", DirectiveParser.getUseArgument("use( f(a), b ) // note"))
        assertNull(DirectiveParser.getUseArgument("use(x) trailing"))
        assertEquals("dev", DirectiveParser.getProfileKey(" \"@profile.dev\" "))
        assertNull(DirectiveParser.getProfileKey("\"@profile.dev"))
        assertNull(DirectiveParser.getProfileKey("@profile.1dev"))
        assertNull(DirectiveParser.getProfileFromLine("use(@profile.qa.token)"))
        assertNull(DirectiveParser.findPrecedingProfile(script, 0))
        // An index past the end acts as the end, so the use line at index 3 applies.
        assertEquals("qa", DirectiveParser.findPrecedingProfile(script.take(5), 99))
    }

    @Test
    fun `quoted spans and references are found in a line`() {
        // The escaped quote at index 5 does not close the span, so the first span runs 2..7. The
        // unclosed quote at 11 runs to the last index, 12.
        val line = "a \"b\\\"c\" d \"e"
        assertEquals(listOf(2..7, 11..12), DirectiveParser.findQuotedRanges(line))

        val text = "@profile.dev.token x@profile.a.b @profile.qa @user.name @host:80 @name."
        val dotted = DirectiveParser.profileDottedRegex.findAll(text).map { it.groupValues.drop(1) }.toList()
        assertEquals(listOf(listOf("dev", "token")), dotted)
        assertEquals(listOf("qa"), DirectiveParser.profileSingleRegex.findAll(text).map { it.groupValues[1] }.toList())
        assertEquals(
            listOf("profile.dev", "profile.qa", "user.name"),
            DirectiveParser.atDottedRegex.findAll(text).map { it.groupValues[1] + "." + it.groupValues[2] }.toList(),
        )
        // Every bare @word in this text is followed by a dot or a colon, and none of them match.
        assertEquals(emptyList(), DirectiveParser.atNameRegex.findAll(text).map { it.value }.toList())
        assertEquals(listOf("@host", "@name"), DirectiveParser.atNameRegex.findAll("@host @name!").map { it.value }.toList())
        assertEquals(listOf("profile", "profile", "user", "host", "name"),
            DirectiveParser.atWordRegex.findAll(text).map { it.groupValues[1] }.toList())

        assertTrue(DirectiveParser.isUnlisted("dev", true, setOf("qa")))
        assertFalse(DirectiveParser.isUnlisted("dev", false, setOf("qa")))
        assertFalse(DirectiveParser.isUnlisted("qa", true, setOf("qa")))
    }

    @Test
    fun `meaningful text is told from noise`() {
        assertTrue(TextChecker.isMeaningfulWord("Hello"))
        assertTrue(TextChecker.isMeaningfulWord("12ab"))
        // Plain lower-case letters, signed numbers with a comma or point, and null or boolean
        // words in any case are all rejected.
        listOf("abc", "-12,50", "+3.5", "NULL", "False").forEach {
            assertFalse(TextChecker.isMeaningfulWord(it), it)
        }
    }
}
