package compat

import android.view.ContentInfo

/** Holds a platform [ContentInfo]. */
class ContentInfoWrapper(val info: ContentInfo)
