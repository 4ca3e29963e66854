/*
 * Maps between image files and Uris, switching on API level R. On R and later,
 * getInsertImagePathUri inserts a MediaStore row and returns its content Uri, while older levels
 * get a plain file Uri. getRealPathFromUri goes the other way: below R it returns the Uri's path
 * unless a lookup is forced; otherwise it reads the DATA column and falls back to the Uri's path
 * on any failure.
 */
package com.valvaza.news.mvvm.common.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import java.io.File

object AndroidQUriUtil {
    val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)

    /**
     * 根据传入的路径/名称生成对应路径的 Uri 值
     * @param context 当前页面上下文
     */
    fun getInsertImagePathUri(context: Context, file: File, fileName: String): Uri? {
        var imageUri: Uri? = null
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            // The current time in milliseconds is put in front of the name, so 123 and "a.jpg"
            // give "123a.jpg". The MIME type is always image/jpeg.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "" + System.currentTimeMillis() + fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
            // insert can return null, and that null is passed straight back to the caller.
            imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            imageUri
        } else {
            imageUri = Uri.fromFile(file)
            imageUri
        }
        return imageUri
    }

    /**
     * 根据传入的Uri 值解析出对应的绝对路径
     * @param context 当前页面上下文
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri, getRealPath: Boolean = false): String? {
        if (!getRealPath && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return contentUri.path
        }
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            // A null cursor throws here, and an empty result makes getString throw. Both cases
            // land in the catch and return the Uri's path, while finally still closes any cursor.
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } catch (e: java.lang.Exception) {
            contentUri.path
        } finally {
            cursor?.close()
        }
    }
}
