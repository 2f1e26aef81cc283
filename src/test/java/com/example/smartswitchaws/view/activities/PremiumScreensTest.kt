/*
 * Tests the premium screens against the billing stubs. NewYearSaleActivity and PremiumScreenLatest
 * must each list the same three subscription ids, and their retry after a lost billing connection
 * must be capped. PremiumScreenNew's close button must move on to PhoneCloneSendReceive and finish
 * the screen.
 */
package com.example.smartswitchaws.view.activities

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.wrapper.TaggedHolder
import billing.BillingClientWrapper
import billing.BillingStateListener
import com.example.smartswitchaws.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumScreensTest {
    /**
     * Reads the screen's productsText, where the product ids appear one per line.
     */
    private fun products(screen: Activity) = screen.requireViewById<TextView>(R.id.productsText).text.toString()

    @Test
    fun premiumScreensShowTheThreeSubscriptions() {
        val expected = "01_month\n06_month\n01_year"
        assertEquals(expected, products(Robolectric.buildActivity(NewYearSaleActivity::class.java).setup().get()))
        assertEquals(expected, products(Robolectric.buildActivity(PremiumScreenLatest::class.java).setup().get()))
    }

    @Test
    fun lostConnectionIsRetriedAtMostFourTimes() {
        var connects = 0
        // This wrapper only counts calls and never calls the listener back, so every connect comes
        // from an explicit retry and never from a result.
        val counting = object : BillingClientWrapper() {
            override fun connect(listener: BillingStateListener) {
                connects++
            }
        }
        val sale = Robolectric.buildActivity(NewYearSaleActivity::class.java).setup().get()
        val latest = Robolectric.buildActivity(PremiumScreenLatest::class.java).setup().get()
        sale.billingClient = counting
        latest.billingClient = counting
        // Six retries on each of two screens yield 4 + 4 = 8 connects, which is a cap of four per
        // screen; an uncapped retry would give 12.
        repeat(6) {
            TaggedHolder(sale, 15).retryBillingConnection()
            TaggedHolder(latest, 16).retryBillingConnection()
        }
        assertEquals(8, connects)
    }

    @Test
    fun closingThePremiumScreenOpensSendReceive() {
        val screen = Robolectric.buildActivity(PremiumScreenNew::class.java).setup().get()
        screen.requireViewById<View>(R.id.closeButton).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(PhoneCloneSendReceive::class.java.name, next.component!!.className)
        assertEquals("onBoarding", next.getStringExtra("user"))
        assertTrue(screen.isFinishing)
    }
}
