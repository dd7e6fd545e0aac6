package app.model

import kotlinx.serialization.Serializable

/** One key and value of a parameter request's headers or form body. */
@Serializable
data class ParamPair(
    val key: String = "",
    val value: String = "",
)
