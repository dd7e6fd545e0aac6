/*
 * Serializable app profile with optional store ids, a random UUID id unless given.
 */
package ge.devtool.app.model

import java.util.UUID

import kotlinx.serialization.Serializable

@Serializable
data class AppProfile(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val androidPackageId: String = "",
    val iosAppId: String = "",
) {
    /**
     * Whitespace-only ids count as missing, so these flags stay false.
     */
    val hasAndroidPackageId: Boolean get() = androidPackageId.isNotBlank()
    val hasIosAppId: Boolean get() = iosAppId.isNotBlank()
}
