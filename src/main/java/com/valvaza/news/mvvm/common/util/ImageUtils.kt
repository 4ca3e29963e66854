package com.valvaza.news.mvvm.common.util

import android.graphics.Bitmap
import com.valvaza.news.mctbase.ValvazaApplication2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Bitmap helpers of the video publishing screens.
 */
object ImageUtils {
    /**
     * Writes the bitmap as a JPEG to dirName/fileName in the app's cache (replacing an earlier
     * file of that name); null when it cannot be written.
     */
    @JvmStatic
    fun saveBitmap2File(bitmap: Bitmap, dirName: String, fileName: String): File? {
        val dir = File(ValvazaApplication2.getAppContext().cacheDir, dirName)
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: IOException) {
            null
        }
    }
}
