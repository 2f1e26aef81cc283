/*
 * Wraps AppState.premiumManager.refresh in a suspend function for coroutine callers.
 */
package app.callbacks

internal suspend fun refreshPremium() {
    AppState.premiumManager.refresh()
}
