package di

import android.content.Context

/** Provides the app's [context]. */
class ContextModule(val context: Context)
