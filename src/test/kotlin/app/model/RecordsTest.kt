/*
 * Checks that the tool's records encode to JSON and decode from it as expected. It covers which
 * fields have defaults and are left out when written, and which are required and throw
 * SerializationException when missing. It also covers what parameter sources, bundle manifests and
 * app profiles derive from what they decode.
 */
package app.model

import ge.devtool.app.APP_VERSION
import ge.devtool.app.model.AppProfile
import ge.devtool.app.model.CaseOutcome
import ge.devtool.app.model.CaseStatus
import ge.devtool.app.model.DevicePlatform
import ge.devtool.app.model.MockGroup
import ge.devtool.app.model.NetworkMock
import ge.devtool.app.model.NetworkStreamMessage
import ge.devtool.app.model.RunResult
import ge.devtool.app.model.RunTargetKind
import ge.devtool.app.model.StreamReply
import ge.devtool.app.model.StreamScript
import ge.devtool.app.model.StreamScriptEnd
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class RecordsTest {
    /**
     * Compares the exact encoded text, then decodes it back to an equal value. Being reified lets
     * generic values such as lists and pairs find their serializer.
     */
    private inline fun <reified T> assertRoundTrip(value: T, encoded: String) {
        assertEquals(encoded, json.encodeToString(value))
        assertEquals(value, json.decodeFromString<T>(encoded))
    }

    @Test
    fun `parameter sources decode with defaults and tell each name's kind`() {
        // The empty plain request takes every default, and a pair given only a key gets an empty
        // value.
        val sources = json.decodeFromString<ParamSources>(
            """{"secrets":["token","login"],"requests":{"plain":{},"login":{"method":"POST","url":"https://auth.test",
               "bodyType":"FORM","body":[{"key":"user"}],"headers":[{"key":"A","value":"1"}],"retry":{"mode":"UNTIL_EQUALS","equals":"ok"}}}}""",
        )
        assertEquals(ParamRequest(), sources.requests["plain"])
        assertEquals(
            ParamRequest("POST", "https://auth.test", listOf(ParamPair("A", "1")), ParamBodyType.FORM, listOf(ParamPair("user")),
                retry = ParamRetry(ParamRetryMode.UNTIL_EQUALS, "ok")),
            sources.requests["login"],
        )
        assertEquals(sources, json.decodeFromString<ParamSources>(json.encodeToString(sources)))
        // login is both a secret and a request and comes back REQUEST, so a request name wins. A
        // name in neither list is a plain VALUE.
        assertEquals(listOf(RequestKind.REQUEST, RequestKind.SECRET, RequestKind.VALUE),
            listOf("login", "token", "other").map(sources::kindOf))
        // allKeys unites secret and request names and lists login once.
        assertEquals(setOf("token", "login", "plain"), sources.allKeys)
        assertEquals(emptySet(), ParamSources.Default.allKeys)
        assertEquals(listOf(RequestKind.VALUE, RequestKind.SECRET, RequestKind.REQUEST), RequestKind.getEntries())
    }

    @Test
    fun `a regression bundle manifest reads, writes and refuses a missing field`() {
        val text = """{"exportedAt":"2026-12-01","projectId":"p1","projectName":"Shop",
            "counts":{"flows":2,"mocks":1},"regressionEntrypoints":[{"kind":"SUITE","id":"s1","name":"Smoke"}]}"""
        val manifest = json.decodeFromString<RegressionBundleManifest>(text)
        // When schemaVersion, mockAssociations or a count is absent, it falls back to 1, an empty
        // value or 0.
        assertEquals(1, manifest.schemaVersion)
        assertEquals(BundleMockAssociations(), manifest.mockAssociations)
        assertEquals(RegressionCounts(flows = 2, mocks = 1), manifest.counts)
        assertEquals(listOf(RegressionEntrypoint(RunTargetKind.SUITE, "s1", "Smoke")), manifest.regressionEntrypoints)

        val associated = manifest.copy(mockAssociations = BundleMockAssociations(mapOf("login" to listOf("m1")), mapOf("c1" to listOf("m2"))))
        assertEquals(associated, json.decodeFromString<RegressionBundleManifest>(json.encodeToString(associated)))
        // projectId has no default, so removing it makes decoding fail.
        assertFailsWith<SerializationException> {
            json.decodeFromString<RegressionBundleManifest>(text.replace("\"projectId\":\"p1\",", ""))
        }
    }

    @Test
    fun `the tool's records are stored and exchanged as JSON`() {
        // Only command is needed for a CommandRequest; a body with only an id fails further down.
        assertEquals(CommandRequest(command = "ls"), json.decodeFromString<CommandRequest>("""{"command":"ls"}"""))
        assertRoundTrip(CommandResponse("c1", false, "", "denied", 5), """{"id":"c1","success":false,"output":"","error":"denied","timestampMs":5}""")
        assertEquals(InstalledPluginsRecord(), json.decodeFromString<InstalledPluginsRecord>("{}"))
        assertRoundTrip(
            InstalledPluginsRecord(mapOf("p" to InstalledPluginInfo("p", "1.0", "ab", "2026-12-01", "p.jar"))),
            """{"plugins":{"p":{"id":"p","version":"1.0","sha256":"ab","installedAt":"2026-12-01","jarFileName":"p.jar"}}}""",
        )
        assertEquals(NetworkStreamMessage("open", "t1"), json.decodeFromString<NetworkStreamMessage>("""{"kind":"open","transactionId":"t1"}"""))
        // Fields left at their defaults are not written, so only the ones set appear in the text.
        assertRoundTrip(
            CaseOutcome("s1", "Login", status = CaseStatus.SKIPPED, startedAtMs = 1, durationMs = 2, platform = DevicePlatform.IOS),
            """{"scenarioId":"s1","scenarioName":"Login","status":"SKIPPED","startedAtMs":1,"durationMs":2,"platform":"IOS"}""",
        )
        assertRoundTrip(listOf(ServerStatus.ERROR), """["ERROR"]""")
        // A pair encodes as first and second, and enums encode by their names.
        assertRoundTrip(RunResult.ABORTED to RunTargetKind.CHAIN, """{"first":"ABORTED","second":"CHAIN"}""")
        assertRoundTrip(MockGroup("g1", "Auth", mockIds = listOf("m1")), """{"id":"g1","name":"Auth","mockIds":["m1"]}""")
        // Nested stream parts are written only as far as they are set: the reply keeps match and
        // data, and the end keeps only its close code.
        assertRoundTrip(
            NetworkMock("m1", urlPattern = "/ws", method = "GET", kind = "websocket",
                stream = StreamScript(replies = listOf(StreamReply("ping", data = "pong")), end = StreamScriptEnd(closeCode = 4000))),
            """{"id":"m1","urlPattern":"/ws","method":"GET","kind":"websocket","stream":{"replies":[{"match":"ping","data":"pong"}],"end":{"closeCode":4000}}}""",
        )
        assertFailsWith<SerializationException> { json.decodeFromString<CommandRequest>("""{"id":"c1"}""") }
        // A stream message without a transactionId is refused.
        assertFailsWith<SerializationException> { json.decodeFromString<NetworkStreamMessage>("""{"kind":"open"}""") }
    }

    @Test
    fun `an app profile gets a fresh id and counts blank ids as absent`() {
        // Each decode without an id produces a fresh one, so two decodes of the same profile
        // differ.
        val first = json.decodeFromString<AppProfile>("""{"name":"Shop","androidPackageId":"  ","iosAppId":"123"}""")
        val second = json.decodeFromString<AppProfile>("""{"name":"Shop"}""")
        assertNotEquals(first.id, second.id)
        assertTrue(first.hasIosAppId)
        // A blank Android package id counts as absent, as does a missing iOS id.
        assertFalse(first.hasAndroidPackageId || second.hasIosAppId)
        // The generated id is written out, so decoding the encoded text gives back an equal
        // profile.
        assertEquals(first, json.decodeFromString<AppProfile>(json.encodeToString(first)))
    }

    @Test
    fun `the tool's version follows the operating system`() {
        // The expected version depends on whether os.name contains win.
        val windows = System.getProperty("os.name").lowercase().contains("win")
        assertEquals(if (windows) "0.1.1" else "0.9.26", APP_VERSION)
    }
}
