package result

import android.content.Intent

/**
 * An activity's result code and data.
 */
class ActivityOutcome(val resultCode: Int, val data: Intent?)
