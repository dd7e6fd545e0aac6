package ge.devtool.app.model

/**
 * The match is exact equality, so any difference in case or spacing makes wasMocked false.
 */
internal const val MOCKED_MARKER = "Mocked (interceptor)"

/** True for a transaction whose [NetworkTransaction.responseMessage] is the [MOCKED_MARKER]. */
val NetworkTransaction.wasMocked: Boolean get() = responseMessage == MOCKED_MARKER
