/*
 * Wraps an upload body so that each chunk written to the network sink is counted and reported as a
 * percent, bytes so far and total. The type and length come from the wrapped body, and writeTo
 * sends the body through a counting sink.
 */
package com.valvaza.news.mvvm.common.data.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * Wraps an upload body and reports its progress (percent, bytes written, total) as it is written.
 */
class ProgressRequestBody(private val body: RequestBody, private val callback: ProgressCallback) : RequestBody() {

    /**
     * For callers that need only the percent; the bytes and total are dropped.
     */
    constructor(body: RequestBody, onProgress: (Int) -> Unit) : this(body, object : ProgressCallback {
        override fun onProgress(progress: Int, current: Long, total: Long) = onProgress(progress)
    })

    interface ProgressCallback {
        fun onProgress(progress: Int, current: Long, total: Long)
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = Okio.buffer(object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // The percent is -1 when the length is unknown (-1) or zero; for example, 2500 of
                // 10000 bytes gives 25.
                callback.onProgress(if (total > 0) (written * 100 / total).toInt() else -1, written, total)
            }
        })
        body.writeTo(counting)
        // Flushing pushes the last buffered bytes through the counting sink, so the final report
        // covers every byte.
        counting.flush()
    }
}
