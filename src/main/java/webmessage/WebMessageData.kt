/*
 * Holds a web message whose two public constructors each set one payload kind and leave the other
 * null, so a reader checks which one is non-null.
 */
package webmessage

import builders.TaggedBuilder

/** A posted message: text [data] or an [arrayBuffer], with the [ports] it carries. */
class WebMessageData private constructor(val data: String?, val arrayBuffer: ByteArray?, val ports: Array<TaggedBuilder?>) {
    constructor(data: String?, ports: Array<TaggedBuilder?>) : this(data, null, ports)

    constructor(arrayBuffer: ByteArray?, ports: Array<TaggedBuilder?>) : this(null, arrayBuffer, ports)
}
