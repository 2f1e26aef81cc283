/*
 * Implementations receive bs, the value and the digest to update.
 */
package keys

import java.security.MessageDigest

/** Adds a cache key's value to a digest. */
interface KeyUpdater {
    fun updateDigest(bs: ByteArray, value: Any, digest: MessageDigest)
}
