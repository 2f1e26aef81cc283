// Stands in for Play Billing's internal helper zze: the response code of a result intent, and logging.
package com.google.android.gms.internal.play_billing

import android.content.Intent
import android.util.Log
import com.android.billingclient.api.BillingResult

object zze {
    /** The intent's RESPONSE_CODE extra (OK when absent); no intent or no extras gives ERROR (6). */
    fun zzf(intent: Intent?, tag: String): BillingResult {
        val extras = intent?.extras ?: return BillingResult(6).also { zzl(tag, "Got null intent!") }
        return BillingResult(extras.getInt("RESPONSE_CODE", 0))
    }

    fun zzl(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
