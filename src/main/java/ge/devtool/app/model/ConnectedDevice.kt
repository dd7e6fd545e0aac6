package ge.devtool.app.model

/** A device or simulator; how [serial] is read depends on [platform] and [isPhysicalIos]. */
data class ConnectedDevice(
    val serial: String,
    val state: String,
    val platform: DevicePlatform = DevicePlatform.ANDROID,
    // Android detail
    val androidVersion: String? = null,
    val apiLevel: String? = null,
    val model: String? = null,
    val manufacturer: String? = null,
    val screenSize: String? = null,
    val cpuAbi: String? = null,
    // iOS detail
    val iosVersion: String? = null,
    val iosRuntime: String? = null,
    val avdName: String? = null,
    /** iOS only: a physical device (true) vs a simulator (false). */
    val isPhysicalIos: Boolean = false,
) {
    /** True when the device is reachable right now: Android in the "device" state, iOS when
     * "Booted" or "connected". */
    val isOnline: Boolean
        get() = when (platform) {
            DevicePlatform.ANDROID -> state == "device"
            DevicePlatform.IOS -> state == "Booted" || state == "connected"
        }

    /** Actionable guidance to show under this device when it needs user action. Null when
     * there's nothing specific to say. */
    val attentionHint: String?
        get() = when {
            platform == DevicePlatform.ANDROID && state == "unauthorized" ->
                "Unlock the phone and tap Allow on the USB debugging prompt"
            platform == DevicePlatform.ANDROID && state == "offline" ->
                "Offline: reconnect the cable, or run `adb kill-server`"
            // This is a prefix match because the state can carry further text after "no
            // permissions".
            platform == DevicePlatform.ANDROID && state.startsWith("no permissions") ->
                "No USB permission for this device (udev rules on Linux)"
            // Any iOS state other than "Booted" or "connected" counts as needing action.
            platform == DevicePlatform.IOS && isPhysicalIos && !isOnline ->
                "Unlock the iPhone, tap Trust, and turn on Developer Mode"
            else -> null
        }

    val isEmulator: Boolean get() = when (platform) {
        // An AVD name marks an emulator even when the serial lacks the "emulator-" prefix.
        DevicePlatform.ANDROID -> serial.startsWith("emulator-") || avdName != null
        DevicePlatform.IOS -> !isPhysicalIos
    }

    /**
     * The first matching branch wins, so an iOS device never gets a manufacturer prefix.
     */
    val displayName: String get() = when {
        platform == DevicePlatform.IOS && model != null -> model
        // An offline AVD shows its AVD name, e.g. "Pixel_7_API_34" becomes "Pixel 7 API 34"; once
        // online, the later branches apply.
        platform == DevicePlatform.ANDROID && avdName != null && !isOnline -> avdName.replace('_', ' ')
        manufacturer != null && model != null -> "$manufacturer $model"
        model != null -> model
        // For example, "emulator-5554" shows as "Emulator :5554".
        serial.startsWith("emulator-") -> "Emulator :${serial.removePrefix("emulator-")}"
        serial.contains(":") -> serial
        else -> serial
    }

    val osLabel: String? get() = when (platform) {
        DevicePlatform.ANDROID ->
            androidVersion?.let { "Android $it" + (apiLevel?.let { level -> " (API $level)" } ?: "") }
        DevicePlatform.IOS -> iosVersion?.let { "iOS $it" }
    }
}
