/*
 * Reports the result of a Wi-Fi P2P request, and the step code tells which request it was. Step 0
 * logs removeGroup results, step 1 logs a connect success or shows a connecting-failed toast, and
 * others log generic messages. Only a failed connect reaches the user.
 */
package app.ui.callbacks

import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import notice.ToastHelper

class WifiP2pActionCallback(
    private val activity: ExploreDeviceActivity,
    private val step: Int
) : WifiP2pManager.ActionListener {

    override fun onSuccess() {
        when (step) {
            0 -> Log.d(activity.tag, "removeGroup onSuccess -")
            1 -> Log.e("TESTTAG", "CONNECT")
            else -> Log.e(activity.tag, "Success")
        }
    }

    override fun onFailure(reason: Int) {
        when (step) {
            0 -> Log.d(activity.tag, "removeGroup onFailure -$reason")
            1 -> ToastHelper.show(activity, activity.getString(R.string.connecting_failed))
            else -> Log.e(activity.tag, "Failed: $reason")
        }
    }
}
