/*
 * Prepares picked photos and the files that hold them. copyFile reads the EXIF rotation through
 * one stream and decodes the image through a second. It scales the image so its longer side is at
 * most 1000 pixels, rotates it upright and writes it as a JPEG into an Images folder. It returns a
 * file Uri, or null when decoding fails. createTempPhotoFileUri separately creates an empty
 * temporary JPEG under the cache and shares it through FileProvider.
 */
package com.prilarix.vers2.files

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.prilarix.vers2.ui.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object FileProcessing {

    private const val PHOTO_PREFIX_START_NAME = "QR_"
    private const val REQUESTED_PHOTO_SIZE = 1000

    @JvmStatic
    fun copyFile(photoUri: Uri): Uri? {
        val context = MyApplication.getInstance()
        val contentResolver = context.contentResolver
        // Read first and through its own stream, since decodeStream consumes the stream opened
        // below; a null angle means no EXIF could be read.
        var angle : Int? = getRotationFromExif(contentResolver, photoUri)

        val inputStream: InputStream? = contentResolver.openInputStream(photoUri)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()
        if (bitmap == null) return null

        // Проверим размер изображения. при необходимости уменьшим
        var newWidth = bitmap.width
        var newHeight = bitmap.height
        // Keeps the aspect ratio: 4000x3000 becomes 1000x750 and 3000x4000 becomes 750x1000. A
        // square 2000x2000 takes the else branch to 1000x1000, and images no larger than 1000 on
        // either side keep their size.
        if (bitmap.width > REQUESTED_PHOTO_SIZE || bitmap.height > REQUESTED_PHOTO_SIZE) {
            if (bitmap.width > bitmap.height) {
                newHeight = (REQUESTED_PHOTO_SIZE.toFloat() / bitmap.width * bitmap.height).toInt()
                newWidth = REQUESTED_PHOTO_SIZE
            } else {
                newWidth = (REQUESTED_PHOTO_SIZE.toFloat() / bitmap.height * bitmap.width).toInt()
                newHeight = REQUESTED_PHOTO_SIZE
            }
        }

        // Уменьшаем изображение до нужных размеров
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
        // Если требуется - Восстанавливаем ориентацию сделанной фотографии
        val matrix = Matrix()
        matrix.postRotate(angle?.toFloat() ?: 0f)
        // A rotation of 90 or 270 swaps the output's width and height; an angle of 0 leaves the
        // pixels in place.
        val picture = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.width, resizedBitmap.height, matrix, true)

        // Сохраняем файл и возвращаем его URI
        val file = generateResultPhotoFile()
        val outputStream = FileOutputStream(file)
        picture.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
        bitmap.recycle()
        resizedBitmap.recycle()
        picture.recycle()
        return Uri.fromFile(file)
    }

    @JvmStatic
    fun generateResultPhotoFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // dataDir exists only from API 24, so older devices fall back to the cache directory.
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) MyApplication.getInstance().dataDir else MyApplication.getInstance().cacheDir
        val path = File(file, "Images")
        path.mkdirs()
        return File(path, "$PHOTO_PREFIX_START_NAME$timeStamp.jpg")
    }

    // Создаём временный файл в кэше и возвращаем его URI
    @JvmStatic
    fun createTempPhotoFileUri(context: Context): Uri {
        val photoPath = File.createTempFile("selected_image_", ".jpg", getTemporaryImageDirectory(context))
        // The authority must match the one declared for the FileProvider, and the file must lie
        // under a path it exposes, or getUriForFile throws.
        val photoUri = FileProvider.getUriForFile(context, context.packageName + ".provider", photoPath)
        return photoUri
    }

    private fun getTemporaryImageDirectory(context: Context): File {
        val tempImagesDir = File(context.cacheDir, "images")
        tempImagesDir.mkdirs()
        return tempImagesDir
    }

    private fun getRotationFromExif(contentResolver: ContentResolver, uri: Uri) : Int?{
        // rotationDegrees turns the orientation tag into 0, 90, 180 or 270.
        val orientation = getExif(uri, contentResolver)?.rotationDegrees
        return orientation
    }

    private fun getExif(uri: Uri, contentResolver: ContentResolver): ExifInterface? {
        return try {
            // use closes the stream; an IOException while reading becomes null, which copyFile
            // treats as no rotation.
            contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
        } catch (ignored: IOException) {
            null
        }
    }

}
