/*
 * Lists the three outcomes a run can end with, serialized by constant name.
 */
package ge.devtool.app.model

import kotlinx.serialization.Serializable

@Serializable
enum class RunResult { PASSED, FAILED, ABORTED }
