// Stands in for Play Billing's ProxyBillingActivityV2, the activity that relays a billing dialog's result.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
    /** Told the response code when the dialog's result comes back; null when nobody listens. */
    var c: ResultReceiver? = null
}
