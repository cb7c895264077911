/*
 * Crops an image file in place to a vertically centered band whose height is the source width
 * times percent, then rewrites the same path as JPEG. cropAndCompress first decodes only the
 * bounds to size the band, then asks calculateInSampleSize for a power-of-two subsample before the
 * real decode.
 */
package app.club.parser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object ImageUtils2 {

    fun cropAndCompress(imgPath: String, percent: Double) {

        // 首先不加载图片,仅获取图片尺寸
        val options = BitmapFactory.Options()

        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true
        // 此时仅会将图片信息会存到options里面,但是不会有图片 主要是得到图片的大小
        BitmapFactory.decodeFile(imgPath, options)

        //图片真实的宽度
        val srcWidth = options.outWidth

        //图片真实的高度
        val srcHeight = options.outHeight

        val newHeight = (srcWidth * percent).toInt() // 裁剪后期望的高度
        // Centers the band, e.g. a 1000x2000 source with percent 0.5 gives newHeight 500 and
        // startY (2000 - 500) / 2 = 750.
        val startY = (srcHeight - newHeight) / 2 // 纵向裁剪起始像素
        options.inJustDecodeBounds = false

        options.inSampleSize = calculateInSampleSize(options, srcWidth, newHeight)

        val bmp = BitmapFactory.decodeFile(imgPath, options)
        val finalBitmap = Bitmap.createBitmap(bmp, 0, startY, srcWidth, newHeight)
        try {
            // The source is already fully decoded into memory, so the file can be truncated and
            // rewritten here; quality 100 is the lightest JPEG compression.
            val fos = FileOutputStream(File(imgPath))
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bmp.recycle()
        finalBitmap.recycle()
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfWidth = width / 2
            val halfHeight = height / 2

            // Doubles while both halved dimensions divided by the factor still reach the request;
            // e.g. 1000x2000 asked for 1000x500 gives halfWidth 500, and 500 >= 1000 fails at
            // once, so the result stays 1.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
