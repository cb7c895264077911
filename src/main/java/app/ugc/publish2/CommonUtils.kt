/*
 * Small standalone helpers for formatting, dp conversion, color parsing and output, and opening
 * creator or work detail pages. The avatar path chains these helpers. loadChildAvatar reads gender
 * and icon from getChildGenderAndIcon and picks a gender placeholder. It then calls either
 * loadFromUrl or setPlaceholderImage, and loadFromUrl itself falls back to setPlaceholderImage on
 * any failure. The large-screen check from DeviceUtils2 decides the orientation lock, the
 * dimension resource and which creator page opens.
 */
package app.ugc.publish2

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.widget.ImageView
import kotlin.coroutines.cancellation.CancellationException
import androidx.core.content.res.ResourcesCompat
import app.globals.AppContext
import com.velreren.video.child.elrenia.ClubMineActivity
import com.velreren.video.child.elrenia.ClubWorksDetailActivity
import com.velreren.video.child.elrenia.PadClubMineActivity
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.data.UserControlDataOperator
import app.image4.ImageRenderUtil
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.TextHelper

/**
 * 公共工具函数
 * 通用的扩展函数和工具方法
 */

/**
 * 测量 suspend 函数耗时，返回格式化后的耗时和结果
 */
suspend fun <T> (suspend () -> T).cost(): Pair<String, T> {
    // Wall-clock timing with currentTimeMillis; if the block throws, the exception propagates and
    // no duration is produced.
    val startTime = System.currentTimeMillis()
    val result = invoke()
    val costTime = System.currentTimeMillis() - startTime
    return formatDuration(costTime) to result
}

/**
 * 格式化时长为可读字符串
 */
fun formatDuration(millis: Long): String {
    // Under one second prints whole milliseconds, e.g. 999 gives "999ms"; otherwise one decimal of
    // seconds, e.g. 1500 gives "1.5s".
    return when {
        millis < 1000 -> "${millis}ms"
        else -> String.format("%.1fs", millis / 1000.0)
    }
}

/**
 * 格式化字节大小为可读字符串
 */
fun formatByteSize(bytes: Int): String {
    // Uses 1024-based thresholds: 1023 gives "1023 B", 2048 gives "2.0 KB", 1572864 gives "1.5
    // MB".
    return when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024f)
        else -> String.format("%.1f MB", bytes / (1024f * 1024f))
    }
}

/**
 * 获取Bitmap描述信息
 */
fun Bitmap.describeBitmap(): String {
    return buildString {
        append("${this@describeBitmap.width}*${this@describeBitmap.height}")
        // config can be null, in which case the text reads "null".
        append(" | ${this@describeBitmap.config?.name}")
        append(" | ${formatByteSize(this@describeBitmap.byteCount)}")
        append('\n')
    }
}

/**
 * dp 转 px
 */
fun Int.dpToPx(): Int {
    // Uses the application context's display metrics rather than a view's, and truncates, so 1 dp
    // at density 1.5 yields 1 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        AppContext.getContext().resources.displayMetrics
    ).toInt()
}

/**
 * 获取孩子性别和头像
 * @return Pair<gender(默认1), iconUrl>
 */
fun getChildGenderAndIcon(): Pair<Int, String?> {
    val userData = UserControlDataOperator.getInstance().getUserData()
    // Gender falls back to 1 when the child or its gender is null; the icon is returned only when
    // TextHelper.isNullString reports it as non-empty.
    return if (userData?.mCurrentChild != null && !TextHelper.isNullString(userData.mCurrentChild.icon)) {
        val iconUrl = userData.mCurrentChild.icon
        val gender = userData.mCurrentChild?.gender ?: 1
        gender to iconUrl
    } else {
        val gender = userData?.mCurrentChild?.gender ?: 1
        gender to null
    }
}

/**
 * 打开创作者详情页
 */
fun openMineActivity(context: Context, uid: String?) {
    // A null or empty uid opens nothing; large screens get the pad variant of the creator page.
    if (uid != null && uid.isNotEmpty()) {
        if (DeviceUtils2.isLargeScreen()) {
            PadClubMineActivity.open(context, uid)
        } else {
            ClubMineActivity.launch(context, uid)
        }
    }
}

/**
 * 打开作品详情页
 */
fun openWorksDetail(context: Context, dataItem: UgcClubEntity?, formWhere: String) {
    dataItem?.let {
        ClubWorksDetailActivity.start(context, it, false, formWhere)
    }
}

/**
 * 从 URL 加载图片到 ImageView
 */
suspend fun ImageView.loadFromUrl(
    context: Context,
    url: String?,
    width: Int,
    height: Int,
    errorPlaceholder: Int
) {
    try {
        // A null url makes checkNotNull throw IllegalStateException, which the Throwable branch
        // turns into the error placeholder.
        val bitmap = ImageRenderUtil.loadBitmap(checkNotNull(url), width, height)
        setImageBitmap(bitmap)
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being treated as a load failure
        // that shows the placeholder.
        throw e
    } catch (e: Throwable) {
        setPlaceholderImage(errorPlaceholder)
    }
}

/**
 * 设置占位图片
 */
fun ImageView.setPlaceholderImage(placeholder: Int) {
    // Zero means no placeholder, so the current image is left unchanged.
    if (placeholder == 0) return
    setImageDrawable(
        ResourcesCompat.getDrawable(
            resources,
            placeholder,
            null
        )
    )
}

/**
 * 解析颜色字符串，失败时返回默认值
 */
fun String.toColorOrDefault(default: Int): Int {
    return try {
        // Any parse failure, such as a malformed or unknown color string, yields the default.
        Color.parseColor(this)
    } catch (e: Throwable) {
        default
    }
}

/**
 * 根据设备类型锁定屏幕方向
 */
fun Activity.lockOrientationByDevice() {
    requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
        // Sensor variants still allow rotating between the two opposite orientations of the locked
        // axis.
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
}

/**
 * 加载孩子头像，无可用网络头像时按性别显示默认头像
 */
suspend fun ImageView.loadChildAvatar(width: Int = 0, height: Int = 0) {
    val (gender, iconUrl) = getChildGenderAndIcon()
    // Gender 2 selects the female avatar; any other value, including the default 1, selects the
    // male one.
    val placeholder = if (gender == 2) R.drawable.avatarFemale else R.drawable.avatarMale
    // Only URLs containing "http" are considered; one that both mentions male or female and
    // matches the host pattern counts as a server default avatar and gets the local placeholder
    // instead.
    if (!iconUrl.isNullOrEmpty() && iconUrl.contains("http")) {
        // 服务端默认头像地址不走网络加载
        if ((!iconUrl.contains("female") && !iconUrl.contains("male")) ||
            !Regex(".*(www|pic\\d)\\.i?imgcdn\\.example.*").matches(iconUrl)
        ) {
            loadFromUrl(context, iconUrl, width, height, placeholder)
            return
        }
    }
    setPlaceholderImage(placeholder)
}

/**
 * 计算字符串的实际长度（去除换行符）
 */
fun String.lengthWithoutNewlines(): Int {
    return this.replace("\n", "").length
}

/**
 * 将颜色 Int 值转换为十六进制字符串
 * @param color 颜色整数值（0xAARRGGBB 格式）
 * @param withAlpha 是否包含 Alpha 通道，默认 true，输出 #AARRGGBB；false 输出 #RRGGBB
 * @return 十六进制颜色字符串，如 "#FFFF0000"
 */
fun Int.toHexColor(withAlpha: Boolean = true): String {
    // Without alpha the top byte is masked off, so 0xFFFF0000 gives "#FF0000"; with alpha a
    // negative Int still prints as eight hex digits, "#FFFF0000".
    return if (withAlpha) {
        "#%08X".format(this)
    } else {
        "#%06X".format(this and 0x00FFFFFF)
    }
}

/**
 * 根据设备类型获取不同的尺寸
 * @param phoneRes 手机端尺寸资源id
 * @param padRes 平板端尺寸资源id
 * @return 对应设备的尺寸值
 */
fun Context.getPadAwareDimensionPixelSize(phoneRes: Int, padRes: Int): Int {
    // The resource id is chosen by screen size before the lookup, so callers pass both variants.
    return resources.getDimensionPixelSize(
        if (DeviceUtils2.isLargeScreen()) padRes else phoneRes
    )
}
