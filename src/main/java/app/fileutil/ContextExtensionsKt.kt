/*
 * Context helpers that copy a raw resource into a file and read the display's full real size in
 * pixels.
 */
package app.fileutil

import android.content.Context
import android.graphics.Point
import java.io.File

/**
 * Returns target even when writing failed, because writeStreamToFile hides errors.
 */
fun Context.copyRawResourceTo(resourceId: Int, target: File): File =
	resources.openRawResource(resourceId).use { input ->
		target.writeStreamToFile(input)
		target
	}


/*
* 获取屏幕上物理高度*/
fun Context.getScreenHeight(): Int = getScreenSize().y

fun Context.getScreenWidth(): Int = getScreenSize().x

fun Context.getScreenSize(): Point {
	return (getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
		.defaultDisplay
		.let { Point().apply { it.getRealSize(this) } }
}
