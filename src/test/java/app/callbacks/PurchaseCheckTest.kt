/*
 * Checks how premium status in the "my_prefs" file follows the purchases held by BillingClient.
 * Premium is cleared at app start, set and acknowledged when a new purchase is seen, skipped for a
 * state-2 purchase, and restored from an already acknowledged one. The last test drives the
 * billing proxy activity's result path through TaggedHolder. Purchases live in a shared list, so
 * every test empties it afterwards.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import app.wrapper.TaggedHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ActivityOutcome

@RunWith(RobolectricTestRunner::class)
class PurchaseCheckTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    @After
    fun dropPurchases() = BillingClient.purchases.clear()

    @Test
    fun appStartWithNoPurchaseClearsPremium() {
        // Creating the Application with no purchase present writes is_premium as false rather than
        // leaving it unset.
        assertTrue(prefs.contains("is_premium"))
        assertFalse(prefs.getBoolean("is_premium", true))
    }

    @Test
    fun newPurchaseIsAcknowledgedAndSetsPremium() {
        val purchase = Purchase("token-new", 1)
        BillingClient.purchases.add(purchase)
        // Starting the premium screen is what picks up the purchase, acknowledges it and stores
        // its token.
        Robolectric.buildActivity(PremiumScreenLatest::class.java).setup()
        assertTrue(purchase.isAcknowledged)
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals("token-new", prefs.getString("purchase_token", null))
    }

    @Test
    fun pendingPurchaseIsSkippedAndAcknowledgedOneIsSaved() {
        BillingClient.purchases.add(Purchase("token-pending", 2))
        // refreshPremium suspends, and runBlocking waits for it so the preferences are settled
        // before the assertions run.
        runBlocking { refreshPremium() }
        assertFalse(prefs.getBoolean("is_premium", false))
        BillingClient.purchases.add(Purchase("token-old", 1, isAcknowledged = true))
        runBlocking { refreshPremium() }
        assertTrue(prefs.getBoolean("is_premium", false))
        assertEquals("token-old", prefs.getString("purchase_token", null))
    }

    @Test
    fun billingDialogResultReachesReceiverAndFinishes() {
        val proxy = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        var code = -1
        proxy.c = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                code = resultCode
            }
        }
        // A result carrying RESPONSE_CODE 7 reaches the receiver as its result code, and the proxy
        // finishes.
        TaggedHolder(proxy, 0).onResult(ActivityOutcome(-1, Intent().putExtra("RESPONSE_CODE", 7)))
        assertEquals(7, code)
        assertTrue(proxy.isFinishing)
        val alone = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        // With nothing assigned and no intent, the proxy still finishes.
        TaggedHolder(alone, 0).onResult(ActivityOutcome(0, null))
        assertTrue(alone.isFinishing)
    }
}
