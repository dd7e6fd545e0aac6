package app.model

import kotlinx.serialization.Serializable

/**
 * What a parameter request sends as its body: nothing, its `body` pairs as a form, or its `json`
 * text.
 */
@Serializable
enum class ParamBodyType { NONE, FORM, JSON }
