/*
 * Serializable request holding a command string with its args, an id and a type; only command has
 * no default.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ge.devtool.app.model.CommandRequest")
data class CommandRequest(
    val id: String = "",
    val command: String,
    val args: List<String> = emptyList(),
    val type: String = "shell"
)
