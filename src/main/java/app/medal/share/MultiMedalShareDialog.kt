/*
 * A share dialog for several medals. show fills the visible share view with the list, and on large
 * screens also a hidden larger view, before the base dialog shows. createShareBitmap captures the
 * hidden view when the screen is large and that view exists, and otherwise the visible one, both
 * on a white background. The share tag is the topic medal id.
 */
package app.medal.share

import android.content.Context
import android.graphics.Bitmap
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util9.ScreenshotUtil
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.teldetix.video.cartoon.medal.MultiMedalShareView
import org.teldetix.video.cartoon.medal.MultiMedalShareViewHiddenBig

class MultiMedalShareDialog(
    context: Context,
    private val medalList: List<ClubMedalInfo>,
    private val topicMedalId: String,
    babelStatics: BabelStatics,
) : ShareDialog(context, "分享至", babelStatics) {

    /**
     * Found by id once, on first access.
     */
    private val shareViewLazy: Lazy<MultiMedalShareView> = lazy {
        findViewById(R.id.medalShareView)
    }
    private val shareView: MultiMedalShareView
        get() = shareViewLazy.value

    /**
     * Nullable. Both createShareBitmap and show check it before use.
     */
    private val hiddenBigShareViewLazy: Lazy<MultiMedalShareViewHiddenBig?> = lazy {
        findViewById(R.id.medalShareViewHiddenBig)
    }
    private val hiddenBigShareView: MultiMedalShareViewHiddenBig? by hiddenBigShareViewLazy

    override fun getLayoutId(): Int = R.layout.dialog_multi_medal_share

    /**
     * Both conditions must hold. A large screen without the hidden view falls back to the visible
     * view.
     */
    override fun createShareBitmap(): Bitmap = if (DeviceUtils2.isLargeScreen() && hiddenBigShareView != null) {
        // 大屏时先按布局尺寸离屏排版隐藏的大图视图，再截图
        ScreenshotUtil.layoutViewOffScreen(
            hiddenBigShareView,
            hiddenBigShareView?.layoutParams?.width ?: 0,
            hiddenBigShareView?.layoutParams?.height ?: 0
        )
        ScreenshotUtil.captureViewWithWhiteBg(hiddenBigShareView)
    } else {
        ScreenshotUtil.captureViewWithWhiteBg(shareView)
    }

    override fun getShareTag(): String = topicMedalId

    override fun show() {
        shareView.setMedalList(medalList)
        // The hidden view is filled only on large screens, the same condition under which
        // createShareBitmap captures it.
        if (DeviceUtils2.isLargeScreen()) hiddenBigShareView?.showMedals(medalList)
        super.show()
    }

}
