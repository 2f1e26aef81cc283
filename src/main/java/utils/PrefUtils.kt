/*
 * Looks up one boolean by key in the app-private "my_prefs" preferences and returns the caller's
 * default when the key is absent.
 */
package utils

import android.content.Context

/**
 * Reads the app's flags from the "my_prefs" file.
 */
object PrefUtils {
    fun getBoolean(ctx: Context, key: String, default: Boolean): Boolean =
        ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean(key, default)
}
