package W2

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens that bind their layouts and share their host callbacks.
 */
open class ActivityHost : AppCompatActivity()
