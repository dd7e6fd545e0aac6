/*
 * Picks the version string by OS: a name containing win gives 0.1.1.
 */
package ge.devtool.app

val APP_VERSION: String = if (System.getProperty("os.name")?.lowercase().orEmpty().contains("win")) "0.1.1" else "0.9.26"
