/*
 * Serializable set of retry modes: off, until found, or until equal.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
enum class ParamRetryMode { OFF, UNTIL_FOUND, UNTIL_EQUALS }
