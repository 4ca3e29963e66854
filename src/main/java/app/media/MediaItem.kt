/*
 * Represents one MediaStore row as a Parcelable value. valueOf reads the id, MIME type, size and
 * optional duration from a cursor's current row. The constructor picks the images, video or
 * generic files collection from the MIME type and appends the id to form contentUri. writeToParcel
 * and the Parcel constructor must keep the same field order. equals and hashCode cover all five
 * fields.
 */
package app.media

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import app.imageloader.MimeType

/** A media file entry read from MediaStore. */
class MediaItem : Parcelable {

    private val id: Long
    val mimeType: String?
    val contentUri: Uri
    val size: Long
    val duration: Long

    /**
     * Builds contentUri from the MIME type and id; only valueOf calls this constructor.
     */
    private constructor(id: Long, mimeType: String?, size: Long, duration: Long) {

        this.id = id

        this.mimeType = mimeType

        // mimeType is assigned just above because isImage and isVideo read it here. If the
        // assignment came later, every item would fall through to the files collection. For
        // example, image/png with id 42 becomes the images collection URI with 42 appended.
        val contentUri = if (isImage) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }

        this.contentUri = ContentUris.withAppendedId(contentUri, id)

        this.size = size

        this.duration = duration
    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them (long, string, Uri, long,
     * long). contentUri is restored as stored, not rebuilt from the MIME type.
     */
    private constructor(parcel: Parcel) {

        id = parcel.readLong()
        mimeType = parcel.readString()
        contentUri = parcel.readParcelable(Uri::class.java.classLoader)!!
        size = parcel.readLong()
        duration = parcel.readLong()
    }

    /**
     * An id of -1 marks an item that has no real MediaStore row.
     */
    val hasUnknownId: Boolean get() = id == -1L

    /** GIF, image or video */
    val isGif: Boolean
        get() = if (mimeType == null) false else mimeType == MimeType.GIF.toString()

    /**
     * GIF is counted as an image too, so GIF items take the images collection URI.
     */
    val isImage: Boolean
        get() =
            mimeType != null
                    && (mimeType == MimeType.JPEG.toString()
                    || mimeType == MimeType.PNG.toString()
                    || mimeType == MimeType.GIF.toString()
                    || mimeType == MimeType.BMP.toString()
                    || mimeType == MimeType.WEBP.toString())

    val isVideo: Boolean
        get() =
            mimeType != null
                    && (mimeType == MimeType.MPEG.toString()
                    || mimeType == MimeType.MP4.toString()
                    || mimeType == MimeType.QUICKTIME.toString()
                    || mimeType == MimeType.THREEGPP.toString()
                    || mimeType == MimeType.THREEGPP2.toString()
                    || mimeType == MimeType.MKV.toString()
                    || mimeType == MimeType.WEBM.toString()
                    || mimeType == MimeType.TS.toString()
                    || mimeType == MimeType.AVI.toString())

    override fun equals(other: Any?): Boolean {
        if (other !is MediaItem) {
            return false
        }
        // MIME types match when both are equal non-null strings or both are null.
        return id == other.id
                && (mimeType != null && mimeType == other.mimeType || mimeType == null && other.mimeType == null)
                && contentUri == other.contentUri
                && size == other.size
                && duration == other.duration
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + id.hashCode()
        // A null MIME type adds nothing to the hash, which stays consistent with equals treating
        // two nulls as equal.
        if (mimeType != null) {
            result = 31 * result + mimeType.hashCode()
        }
        result = 31 * result + contentUri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(id)
        dest.writeString(mimeType)
        dest.writeParcelable(contentUri, 0)
        dest.writeLong(size)
        dest.writeLong(duration)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(source: Parcel): MediaItem? {
                return MediaItem(source)
            }

            override fun newArray(size: Int): Array<MediaItem?> {
                return arrayOfNulls(size)
            }
        }

        /** Reads the item at the cursor's current row; duration is 0 when the cursor has no duration column. */
        fun valueOf(cursor: Cursor): MediaItem {
            // getColumnIndex returns -1 when the projection has no duration column, so duration
            // falls back to 0.
            if (cursor.getColumnIndex(MediaStore.MediaColumns.DURATION) == -1) {
                return MediaItem(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                    0L
                )
            }
            return MediaItem(
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION))
            )
        }
    }
}
