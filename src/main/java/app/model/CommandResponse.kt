package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Resposta à execução de um comando. */
@Serializable
@SerialName("ge.devtool.app.model.CommandResponse")
data class CommandResponse(
    val id: String,
    val success: Boolean,
    val output: String,
    val error: String = "",
    val timestampMs: Long,
)
