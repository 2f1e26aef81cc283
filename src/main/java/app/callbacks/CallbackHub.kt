/*
 * Routes several Android, billing, Play services and Material callbacks through one class, and the
 * constructor number kind picks the behavior of each method that switches on it. Purchase query
 * results go into SharedPreferences, PremiumManager, PurchaseStore or a new acknowledgement call,
 * and the list handed to d goes into AppState.billingItems. The other callbacks pad views for
 * system bars, name the first two tabs, or log failures and task outcomes. State is shared only
 * through AppState, PurchaseStore and preferences, and kind is the class's only field.
 */
package app.callbacks

import F1.r_2
import acknowledge.PurchaseTokenCallback
import logging.LogUtils
import premium.PremiumManager
import store.PurchaseStore

import android.content.Context
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.edit
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.Locale

/**
 * kind never changes after construction, and a value no branch matches falls into each method's
 * else branch, so an unlisted kind still pads insets, labels tabs sender/receiver, stores the
 * first token and logs a dynamic-link failure.
 */
class CallbackHub(val kind: Int) :
    PurchasesResponseListener,
    r_2,
    OnFailureListener,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Void>,
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult> {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // billingResult is never read, so the outcome depends only on the purchase list; kind 1
        // reconciles premium status, and every other kind just records a token.
        when (kind) {
            1 -> {
                Log.e("GPlayBuySubscription", "checkPurchaseState: $purchases")
                // An empty result clears is_premium; PremiumManager.savePurchaseToken sets it back to true.
                // AppState.appContext must already be set, or the !! throws.
                if (purchases.isEmpty()) {
                    val context = AppState.appContext!!
                    val sharedPref = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    sharedPref.edit { putBoolean("is_premium", false) }
                }
                // Example: a list with a purchased, unacknowledged item A and a purchased,
                // acknowledged item B starts an acknowledgement for A and saves B's token at once,
                // while a pending item C is skipped.
                for (purchase in purchases) {
                    // 1 is the billing library's PURCHASED state, so pending and unspecified
                    // purchases are neither acknowledged nor saved.
                    if (purchase.purchaseState == 1) {
                        if (!purchase.isAcknowledged) {
                            val purchaseToken = purchase.purchaseToken
                            Log.e("GPlayBuySubscription", "acknowledgment")
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build()
                            // The acknowledgement runs asynchronously, and PurchaseTokenCallback
                            // gets the token to handle its result; if AppState.billingClient is
                            // null, the call is skipped without a log.
                            AppState.billingClient?.acknowledgePurchase(acknowledgePurchaseParams, PurchaseTokenCallback(purchaseToken))
                        } else {
                            val purchaseToken = purchase.purchaseToken
                            PremiumManager.savePurchaseToken(purchaseToken)
                        }
                    }
                }
            }
            else -> {
                // Only the first purchase's token is kept, and an empty list leaves
                // PurchaseStore.purchaseToken as it was, unlike kind 1, which clears is_premium.
                if (purchases.size > 0) {
                    val purchaseToken = purchases[0].purchaseToken
                    PurchaseStore.purchaseToken = purchaseToken
                }
            }
        }
    }

    override fun d(billingResult: BillingResult, items: ArrayList<*>) {
        // The list replaces the previous value as received, and billingResult is ignored, so an
        // error result still overwrites it.
        AppState.billingItems = items
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            15 -> {
                // Every kind pads the view by the system bars' insets. The same insets object is
                // returned, so it is not consumed.
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // setPadding replaces any padding from the layout: a 24 top status bar and a 48
                // bottom navigation bar give the view padding (0, 24, 0, 48).
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
            22 -> {
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
            24 -> {
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
            25 -> {
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
            26 -> {
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
            else -> {
                val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                return insets
            }
        }
    }

    override fun onComplete(task: Task<Void>) {
        // kind is ignored here; success and failure are only logged, and nothing is retried or
        // passed back.
        if (task.isSuccessful) {
            Log.e("TESTTAG", "launchReview if task: $task")
        } else {
            Log.e("TESTTAG", "launchReview else task: $task")
        }
    }

    override fun onFailure(e: Exception) {
        // Kinds 2 and 4 log the same text, as do 3 and 5; e.message may be null and is passed on
        // as is, and kind 7 drops the exception entirely.
        when (kind) {
            2 -> {
                LogUtils.logError("Failed to update rewards: ", e.message, "RealtimeDB")
            }
            3 -> {
                LogUtils.logError("Failed to create new user entry: ", e.message, "RealtimeDB")
            }
            4 -> {
                LogUtils.logError("Failed to update rewards: ", e.message, "RealtimeDB")
            }
            5 -> {
                LogUtils.logError("Failed to create new user entry: ", e.message, "RealtimeDB")
            }
            6 -> {
                LogUtils.logError("Failed to retrieve data: ", e.message, "RealtimeDB")
            }
            7 -> {
                Log.e("RealtimeDB", "Failed to create link")
            }
            8 -> {
                LogUtils.logError("Failed to retrieve user data: ", e.message, "RealtimeDB")
            }
            else -> {
                // Any kind not listed above, including 1, lands here and uses localizedMessage
                // rather than message.
                LogUtils.logError("onb Failed to get dynamic link: ", e.localizedMessage, "RealtimeDB")
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Kind 19 labels the tabs upload/download, and every other kind, 18 included, labels them
        // sender/receiver.
        when (kind) {
            18 -> {
                val label = when (position) {
                    // Locale.ROOT keeps the lowercasing independent of the device language, giving
                    // "sender" and "receiver"; positions 2 and up get a null label.
                    0 -> "Sender".lowercase(Locale.ROOT)
                    1 -> "Receiver".lowercase(Locale.ROOT)
                    else -> null
                }
                tab.setText(label)
            }
            19 -> {
                val label = when (position) {
                    0 -> "Upload".lowercase(Locale.ROOT)
                    1 -> "Download".lowercase(Locale.ROOT)
                    else -> null
                }
                tab.setText(label)
            }
            else -> {
                val label = when (position) {
                    0 -> "Sender".lowercase(Locale.ROOT)
                    1 -> "Receiver".lowercase(Locale.ROOT)
                    else -> null
                }
                tab.setText(label)
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // The result is not used.
    }
}
