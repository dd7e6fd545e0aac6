/*
 * Holds one request's settings as serializable data; every field has a default, so missing fields
 * decode as a GET with an empty URL and no body.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes this class's serialized name, independent of its Kotlin package.
 */
@Serializable
@SerialName("ge.devtool.app.model.ParamRequest")
data class ParamRequest(
    val method: String = "GET",
    val url: String = "",
    val headers: List<ParamPair> = emptyList(),
    val bodyType: ParamBodyType = ParamBodyType.NONE,
    val body: List<ParamPair> = emptyList(),
    val json: String = "",
    val value: String = "",
    val retry: ParamRetry = ParamRetry(),
    val insecure: Boolean = false,
    val sensitive: Boolean = true,
)
