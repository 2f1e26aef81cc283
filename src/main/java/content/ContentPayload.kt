package content

import compat.ContentInfoWrapper

/** The content a [ContentBuilder] built. */
class ContentPayload(val content: ContentInfoWrapper)
