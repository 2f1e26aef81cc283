// Stands in for the ads SDK's listener told when an ad loads, or when its loading view is to be reset.
package ads

interface AdLoadListener {
    fun onAdLoaded()
    fun resetProgressView()
}
