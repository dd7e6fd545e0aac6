package ge.devtool.app.model

/**
 * A preview of the response a mock would return.
 */
data class MockPreviewResponse(
    val title: String,
    val code: Int,
    val headers: Map<String, String>,
    val body: String,
)
