package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Registro de um plugin instalado: id, versão, hash SHA-256, momento da
 * instalação e nome do arquivo JAR.
 */
@Serializable
@SerialName("ge.devtool.app.model.InstalledPluginInfo")
data class InstalledPluginInfo(
    val id: String,
    val version: String,
    val sha256: String,
    val installedAt: String,
    val jarFileName: String,
)
