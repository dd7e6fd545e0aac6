/*
 * Fixed set of statuses a scenario outcome can end with.
 */
package ge.devtool.app.model

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant changes the stored form.
 */
@Serializable
enum class CaseStatus { PASSED, FAILED, ABORTED, SKIPPED }
