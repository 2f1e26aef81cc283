package com.example.smartswitchaws.view.activities

import android.view.View
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class ReceiverActivityTest {
    @Test
    fun backDialogStaysOrExitsToDataSelectionClosingTheSocket() {
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            // With the interstitial on, the exit runs through ReceiverExitAction; off, inline.
            for (interstitial in listOf(true, false)) {
                App.isInterstitialEnabled = interstitial
                val a = Robolectric.buildActivity(ReceiverActivity::class.java).setup().get()
                a.socket = Socket("127.0.0.1", server.localPort)
                a.onBackPressedDispatcher.onBackPressed()
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                assertEquals(View.GONE, a.binding.shimmer.visibility)

                dialog.requireViewById<View>(R.id.btnStay).performClick()
                assertFalse(dialog.isShowing)
                assertEquals(View.VISIBLE, a.binding.shimmer.visibility)
                assertFalse(a.isFinishing)

                a.onBackPressedDispatcher.onBackPressed()
                dialog.requireViewById<View>(R.id.btnLeave).performClick()
                assertFalse(dialog.isShowing)
                assertTrue(a.socket!!.isClosed)
                assertTrue(a.isFinishing)
                assertEquals(DataSelectionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            }
            App.isInterstitialEnabled = true
        }
    }
}
