@file:JvmName("Buffers")
package app.network.buffer.ext

import java.io.EOFException
import okio.Buffer

/**
 * True when the buffer starts as text: its first 16 code points (of at most 64 bytes) hold no control
 * characters but white space.
 */
fun isPlaintext(buffer: Buffer): Boolean {
    try {
        val prefix = Buffer()
        val byteCount = if (buffer.size() < 64) buffer.size() else 64
        buffer.copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) return false
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
