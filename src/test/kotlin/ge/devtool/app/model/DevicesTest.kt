/*
 * Checks what a connected device derives from its serial, state, platform and version fields. It
 * covers whether the device is online or an emulator, which hint it shows when it needs the user's
 * attention, and how its name and OS label are built for Android and iOS.
 */
package ge.devtool.app.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class DevicesTest {
    @Test
    fun `a connected phone is described`() {
        val phone = ConnectedDevice("R58M", "device", androidVersion = "14", apiLevel = "34", model = "Pixel 7", manufacturer = "Google")
        assertTrue(phone.isOnline)
        assertFalse(phone.isEmulator)
        assertNull(phone.attentionHint)
        // An Android name joins manufacturer and model, and the OS label adds the API level after
        // the version.
        assertEquals("Google Pixel 7", phone.displayName)
        assertEquals("Android 14 (API 34)", phone.osLabel)
    }

    @Test
    fun `android states, emulators and names`() {
        assertEquals(
            listOf(
                "Unlock the phone and tap Allow on the USB debugging prompt",
                "Offline: reconnect the cable, or run `adb kill-server`",
                "No USB permission for this device (udev rules on Linux)",
            ),
            listOf("unauthorized", "offline", "no permissions (user in plugdev)").map { ConnectedDevice("R58M", it).attentionHint },
        )
        val emulator = ConnectedDevice("emulator-5554", "device", androidVersion = "13")
        // A serial starting with emulator- marks an emulator, and its name takes the port from
        // that serial.
        assertEquals(listOf(true, "Emulator :5554", "Android 13"), listOf(emulator.isEmulator, emulator.displayName, emulator.osLabel))
        val avd = ConnectedDevice("avd-1", "offline", avdName = "Pixel_7_API_34", model = "sdk_gphone")
        // While the device is offline, the AVD name is shown with underscores turned to spaces;
        // once online, the model is shown.
        assertEquals(listOf(true, false, "Pixel 7 API 34"), listOf(avd.isEmulator, avd.isOnline, avd.displayName))
        assertEquals("sdk_gphone", avd.copy(state = "device").displayName)
        // A device with an API level but no version gets no OS label.
        assertNull(ConnectedDevice("R58M", "device", apiLevel = "34").osLabel)
    }

    @Test
    fun `ios devices and simulators`() {
        val simulator = ConnectedDevice("UDID-1", "Booted", DevicePlatform.IOS, iosVersion = "17.2", model = "iPhone 15", manufacturer = "Apple")
        // An iOS simulator is online when Booted and counts as an emulator. Its name is the model
        // alone, with no manufacturer, and its label starts with iOS.
        assertEquals(listOf(true, true, "iPhone 15", "iOS 17.2"),
            listOf(simulator.isOnline, simulator.isEmulator, simulator.displayName, simulator.osLabel))
        val iphone = ConnectedDevice("00008110", "unavailable", DevicePlatform.IOS, isPhysicalIos = true)
        assertEquals("Unlock the iPhone, tap Trust, and turn on Developer Mode", iphone.attentionHint)
        assertFalse(iphone.isEmulator)
        // Among the iOS cases here, only the unavailable physical iPhone gets a hint; the
        // connected one and the shut-down simulator get none.
        assertNull(iphone.copy(state = "connected").attentionHint)
        assertNull(simulator.copy(state = "Shutdown").attentionHint)
    }
}
