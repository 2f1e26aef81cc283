package webmessage

/** A posted message: text [data] or an [arrayBuffer]. */
class WebMessageData private constructor(val data: String?, val arrayBuffer: ByteArray?) {
    constructor(data: String?) : this(data, null)

    constructor(arrayBuffer: ByteArray?) : this(null, arrayBuffer)
}
