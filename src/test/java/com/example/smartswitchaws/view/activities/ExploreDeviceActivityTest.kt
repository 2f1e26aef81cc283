/*
 * Checks that ExploreDeviceActivity's connect button shows a toast only when the Wi-Fi Direct
 * connect fails. The first click gets the shadow WifiP2pManager's default success, so no toast may
 * appear. The shadow is then told to fail the next action with BUSY, and the same click must show
 * "Connecting failed".
 */
package com.example.smartswitchaws.view.activities

import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.example.smartswitchaws.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExploreDeviceActivityTest {
    @Test
    fun onlyFailedConnectShowsToast() {
        val a = Robolectric.buildActivity(ExploreDeviceActivity::class.java).setup().get()
        val connect = a.requireViewById<View>(R.id.connectButton)
        a.requireViewById<EditText>(R.id.deviceAddress).setText("02:00:00:00:00:01")
        connect.performClick()
        // Idling runs any callbacks posted to the main looper, so the toast count is read after
        // the connect result has been handled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())

        // setNextActionFailure applies to the next P2P action only, which is the connect triggered
        // just below.
        shadowOf(a.getSystemService(WifiP2pManager::class.java)).setNextActionFailure(WifiP2pManager.BUSY)
        connect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Connecting failed", ShadowToast.getTextOfLatestToast())
    }
}
