package com.valvaza.news.mvvm.common.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileIOUtils {

    /**
     * Writes the stream to the file (its folder made if missing) and closes the stream. False when
     * the write failed; a partly written file is then deleted.
     */
    @JvmStatic
    fun writeFileFromIS(file: File, input: InputStream): Boolean {
        return try {
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
            true
        } catch (e: IOException) {
            file.delete()
            false
        }
    }
}
