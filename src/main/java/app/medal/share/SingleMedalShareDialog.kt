/*
 * A share dialog for one medal. show puts the medal's showMedalInfo into the share view before the
 * base dialog shows, and createShareBitmap captures that view on a white background. The share tag
 * is the topic medal id as text.
 */
package app.medal.share

import android.content.Context
import android.graphics.Bitmap
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.util9.ScreenshotUtil
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.SingleMedalShareView

class SingleMedalShareDialog(
    context: Context,
    private val medalData: ClubMedalData,
    babelStatics: BabelStatics,
) : ShareDialog(context, "分享至", babelStatics) {

    private val shareViewLazy: Lazy<SingleMedalShareView> = lazy {
        // The !! throws on first access if the layout has no view with this id.
        findViewById<SingleMedalShareView>(R.id.medalShareView)!!
    }
    private val shareView: SingleMedalShareView
        get() = shareViewLazy.value


    override fun getLayoutId(): Int = R.layout.dialog_single_medal_share

    override fun createShareBitmap(): Bitmap = ScreenshotUtil.captureViewWithWhiteBg(shareView)

    override fun getShareTag(): String = medalData.topic_medal_id.toString()

    override fun show() {
        // If showMedalInfo is null, the view is left unfilled but the dialog still shows.
        medalData.showMedalInfo?.let { medalInfo ->
            shareView.showMedal(medalInfo)
        }
        super.show()
    }

}
