package app.model

import ge.devtool.app.model.RunTargetKind
import kotlinx.serialization.Serializable

/** A run target of a regression bundle: its kind, id and name. */
@Serializable
data class RegressionEntrypoint(
    val kind: RunTargetKind,
    val id: String,
    val name: String,
)
