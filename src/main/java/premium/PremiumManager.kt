/*
 * refresh queries the user's subscriptions through the shared billing client, and
 * savePurchaseToken writes the token and the premium flag together.
 */
package premium

import android.content.Context
import androidx.core.content.edit
import app.callbacks.AppState
import app.callbacks.CallbackHub
import purchases.PurchaseManager

/**
 * Keeps is_premium in "my_prefs" in step with the user's subscriptions.
 */
class PremiumManager {
    /** Asks the store again; CallbackHub(1) clears or restores is_premium from the answer. */
    fun refresh() {
        PurchaseManager.billingClient.queryPurchases("subs", CallbackHub(1))
    }

    companion object {
        /** Keeps an acknowledged purchase's token and turns premium on. */
        fun savePurchaseToken(token: String) {
            // Throws if AppState.appContext is still null. The edit block applies both keys in one
            // asynchronous apply.
            AppState.appContext!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit {
                putString("purchase_token", token)
                putBoolean("is_premium", true)
            }
        }
    }
}
