/*
 * Opens the upload page for a draft, choosing the Pad or phone screen by display size and passing
 * the draft as an extra with request code 18034.
 */
package ai.video.nav

import android.app.Activity
import android.content.Intent

import app.util6.DeviceUtils2

import com.velreren.video.child.elrenia.ACGPicUploadActivity
import com.velreren.video.child.elrenia.PadACGPicUploadActivity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity

/**
 * 发布投稿入口。
 */
object PublishNavigator {

    fun openUploadPage(activity: Activity, item: MivoViaDraftItemEntity) {
        // 大屏/Pad 走 Pad 上传页，手机走普通上传页
        val large = DeviceUtils2.isLargeScreen()
        val target = if (large) PadACGPicUploadActivity::class.java else ACGPicUploadActivity::class.java
        // The caller's onActivityResult must match 18034 to receive the outcome.
        activity.startActivityForResult(
            Intent(activity, target).putExtra("club_ai_video_publish_item", item),
            18034
        )
    }
}
