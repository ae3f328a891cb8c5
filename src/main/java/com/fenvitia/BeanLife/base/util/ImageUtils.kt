/*
 * getBitmapDegree and rotateBitmap work as a pair: the first reads a photo file's EXIF angle, and
 * the second turns the decoded picture by it. The network load and compressImage run on the
 * calling thread, and compressImage reads FenviTiaApp.appSelf to find the cache folder.
 */
package com.fenvitia.BeanLife.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.view.View
import com.fenvitia.BeanLife.base.FenviTiaApp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Pictures: bytes for a share thumbnail, loading one from a path or a link, compressing one for upload,
 * turning it upright, and drawing a view into one.
 */
object ImageUtils {
    private const val MAX_UPLOAD_BYTES = 500 * 1024

    @JvmStatic
    fun Bitmap2Bytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect and the bytes keep every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    @JvmStatic
    fun GetLocalOrNetBitmap(url: String): Bitmap? {
        return try {
            // Any string starting with http, https included, is fetched over the network and
            // blocks the calling thread; anything else is read as a file path.
            if (url.startsWith("http")) {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(url)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes the picture as a JPEG under 500 KB to the cache folder, lowering the quality until it fits.
     */
    @JvmStatic
    fun compressImage(bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        var quality = 100
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // The limit is 500 * 1024 = 512000 bytes. Quality steps down from 100 by 10 to a minimum
        // of 10, so there are at most nine retries, and a picture still too large at 10 is written
        // anyway.
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        val file = File(FenviTiaApp.getAppSelf().cacheDir, "upload_" + System.currentTimeMillis() + ".jpg")
        return try {
            FileOutputStream(file).use { it.write(out.toByteArray()) }
            file
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getBitmapDegree(path: String): Int {
        return try {
            // Only the three plain rotations map to an angle; every other orientation value,
            // mirrored ones included, and an unreadable file give 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? {
        if (bitmap == null || degree == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun viewConversionBitmap(view: View): Bitmap {
        // Width and height are at least 1 because createBitmap rejects zero, so a view that has
        // not been laid out yet gives a blank 1 by 1 image.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
