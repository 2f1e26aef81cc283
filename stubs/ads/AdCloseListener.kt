// Stands in for the ads SDK's listener told when a full-screen ad closes.
package ads

interface AdCloseListener {
    fun onAdClosed()
}
