/*
 * Lists the two platforms; each ConnectedDevice property branches on which one applies.
 */
package ge.devtool.app.model

enum class DevicePlatform { ANDROID, IOS }
