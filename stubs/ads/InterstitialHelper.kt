// Stands in for the ads SDK's interstitial helper. No ad ever fills, so the failure action runs at once.
package ads

import android.app.Activity

object InterstitialHelper {
    var adUnitId = ""

    fun show(activity: Activity, adUnitId: String, flag: Boolean, onClosed: () -> Unit, onFailed: () -> Unit) {
        onFailed()
    }
}
