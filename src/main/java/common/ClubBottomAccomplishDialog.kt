/*
 * Shows an achievement popup for a club medal event and, on request, turns the achievement into
 * card images. bindMedalData stores the achievement and user, fills in the title and illustration,
 * and then shows the dialog. show sizes the window by screen class and sends an exposure event.
 * Tapping generate opens a loading indicator, builds one off-screen card per usable template,
 * captures them as a batch and opens the detail screen with the batch id. curInfo and curUser must
 * be set by bindMedalData before show, any click, popType or imageSource is used.
 */
package common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.globals.AppContext
import app.binding.CardDetailBinding
import com.velreren.video.child.elrenia.text2image.Text2ImageDetailActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import app.player.dialog.BaseDialog2
import extensions.awaitDisplayed
import extensions.formatDuration
import extensions.measureTime
import extensions.parseColorOr
import app.image4.CommonUtil
import app.image4.CustomView2Image
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog4.LoadingDialogManager
import logging.LogHolder
import org.teldetix.video.cartoon.medal.ClubAchievementInfo
import org.teldetix.video.cartoon.medal.ClubMedalData
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the bound achievement and user from bindMedalData until the generate click, so both
 * lateinit fields are set together or not at all.
 */
class ClubBottomAccomplishDialog(context: Context, private val babelStatics: BabelStatics) : BaseDialog2(context, babelStatics) {
    lateinit var title: TextView
    lateinit var img: FrescoImageView
    private lateinit var curInfo: ClubAchievementInfo
    private lateinit var curUser: ClubMedalData.UserInfo

    init {
        // Views are looked up during construction, so title and img are ready before bindMedalData
        // writes to them.
        initViews()
    }

    /**
     * Large screens get the landscape layout, and show applies the matching window size for the
     * same check.
     */
    override fun getLayoutId(): Int =
        if (DeviceUtils2.isLargeScreen()) R.layout.dialogClubAccomplishLand else R.layout.dialogClubAccomplish

    protected fun initViews() {
        title = findViewById(R.id.title) as TextView
        img = findViewById(R.id.img) as FrescoImageView

        // Generate goes through ClickThrottle.throttleClick, while mask and close call onClick
        // directly; onClick tells the three apart by view id.
        findViewById<View>(R.id.btnGenerate).setOnClickListener(ClickThrottle.throttleClick { onClick(it) })
        findViewById<View>(R.id.maskView).setOnClickListener { onClick(it) }
        findViewById<View>(R.id.btnClose).setOnClickListener { onClick(it) }
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnGenerate) {
            // show
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    popType,
                    "show"
                )
            )
            // Batch generation needs a FragmentActivity for its lifecycleScope; with any other
            // context the tap only sends the event and the dialog stays open.
            if (view.context is FragmentActivity) {
                val lifecycleOwner = view.context as FragmentActivity
                LoadingDialogManager.getInstance()
                    .showLoadingCancelable(lifecycleOwner, false)
                // onDone hides the loading indicator and closes this dialog, and runs only after
                // the detail screen has been started.
                launchBatchGenerateAccomplishImage(lifecycleOwner, curInfo, curUser, true) {
                    releaseAndDismiss()
                }
            }
        } else if (view.id == R.id.maskView || view.id == R.id.btnClose) {
            // Both the mask and close dismiss the dialog, but only close sends the "close" event.
            if (view.id == R.id.btnClose) {
                // close
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics,
                        popType,
                        "close"
                    )
                )
            }
            dismiss()
        }
    }

    override fun show() {
        // The exposure event uses popType, which reads curInfo, so show must come after
        // bindMedalData.
        PingbackHelper.sendBlock(babelStatics, popType)
        // If there is no window yet, super.show runs with the default attributes.
        window?.let { window ->
            val isLand = DeviceUtils2.isLargeScreen()
            val lp = window.attributes
            lp.x = 0
            lp.y = 0
            // Large screens anchor the popup bottom-right at the ScreenUtils landscape size; other
            // screens fill the whole window.
            if (isLand) {
                lp.gravity = Gravity.RIGHT or Gravity.BOTTOM//弹窗将显示在底部
                lp.width = ScreenUtils.getInstance().landWidth
                lp.height = ScreenUtils.getInstance().landHeight
            } else {
                lp.gravity = Gravity.NO_GRAVITY
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window.attributes = lp
            // Zero dim keeps the content behind the popup undarkened.
            window.setDimAmount(0f)
        }
        super.show()
    }

    fun bindMedalData(data: ClubMedalData?) {
        // If the achievement or the user is missing, nothing is bound or shown, and curInfo and
        // curUser stay unset.
        if (data?.achievement == null || data?.userInfo == null) {
            return
        }
        curInfo = data.achievement!!
        curUser = data.userInfo!!
        val type = curInfo.type
        // The news type gets a fixed message. The fans type formats fans_count_str into its
        // message, and the title stays empty when that value is null. Any other type leaves the
        // title empty.
        var content = ""
        if (type == "show_news_pop") {
            content = "恭喜你获得99+的互动！"
        } else if (type == "show_fans_pop") {
            if (curInfo.fans_count_str != null) {
                content = "恭喜你获得%s粉丝".format(curInfo.fans_count_str)
            }
        }
        title.text = content
        // Every type other than "show_news_pop" uses the fans illustration.
        img.loadImageResource(
            if (type == "show_news_pop") {
                R.drawable.clubAccomplishNews
            } else {
                R.drawable.clubAccomplishFans
            }
        )

        show()
    }

    private fun launchBatchGenerateAccomplishImage(
        activity: FragmentActivity,
        info: ClubAchievementInfo,
        user: ClubMedalData.UserInfo,
        isCache: Boolean,
        onDone: () -> Unit,
    ) {
        LogHolder.d(
            "ClubBottomAccomplishDialog",
            """ 
            BatchTask: Accomplish -> Image
                type: ${info.type}
                nickname: ${user.nickname}
                fans: ${info.fans_count_str} - ${info.fans_count}
                like: ${info.like_count_str} - ${info.like_count}
                templates: ${info.templates}
        """
        )
        // Runs on Main because views are inflated and measured there; the job is tied to the
        // activity lifecycle, so if the activity is destroyed first, onDone never runs.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            Batch2ImageMgr.clearResults()

            val templates = info.templates
            // Templates with a null or empty bg are dropped, and each remaining template becomes a
            // pair of its bg and a measured card. For example, three templates with one empty bg
            // give two cards. A null templates list still leads to capture and navigation with no
            // items.
            val items = if (templates == null) {
                emptyList()
            } else {
                templates
                    .filter { !it.bg.isNullOrEmpty() }
                    .map { item ->
                        val badge = item.bg!!
                        // A null font color is passed on as an empty string.
                        val fontColor = item.font_color ?: ""
                        badge to createAccomplishMeasuredView(
                            activity,
                            info.type ?: "",
                            info.fans_count ?: "",
                            info.like_count ?: "",
                            user.nickname ?: "",
                            fontColor
                        )
                    }
            }

            // The detail screen is opened with the returned scope id whether or not any capture
            // succeeded.
            val (scopeId, results) = CustomView2Image.captureBatch(
                activity,
                items,
            )
            val hasSuccess = results.any { it.isSuccess }

            val intent = Intent(activity, Text2ImageDetailActivity::class.java)
            intent.putExtra("text2image_batch_prefix", scopeId)
            intent.putExtra("gen_image_from", imageSource)
            activity.startActivity(intent)
            onDone()
        }
    }

    /**
     * This is the value of the "gen_image_from" extra for the detail screen; unknown types give an
     * empty string.
     */
    val imageSource: String
        get() = when (curInfo.type) {
            "show_news_pop" -> {
                "club_text2pic_infor99"
            }

            "show_fans_pop" -> {
                "club_text2pic_fans"
            }

            else -> {
                ""
            }
        }

    /**
     * This is the event block name for show, generate and close; unknown types fall back to "pop".
     */
    val popType: String
        get() = when (curInfo.type) {
            "show_news_pop" -> "pop_infor99"
            "show_fans_pop" -> "pop_fans"
            else -> "pop"
        }

    /**
     * Inflates the card, fills its text and images, then measures it at a fixed size so the
     * capture has the same dimensions every time. Each stage is timed with measureTime for the
     * debug log. The function suspends while waiting for the share icon.
     */
    private suspend fun createAccomplishMeasuredView(context: Context, info: String, fansCount: String, likeCount: String, userName: String, fontColor: String): ConstraintLayout {
        val t = System.currentTimeMillis()
        val (inflateCost, binding) = measureTime {
            CardDetailBinding.inflate(LayoutInflater.from(context))
        }
        val (prepare, _) = measureTime {
            binding.root.tag = "成就CustomView"
            binding.labelFive.text = userName
            if (info == "show_news_pop") {
                binding.leftColumn.visibility = View.VISIBLE
                binding.titleText.text = "互动"
                binding.subtitleText.text = "99+"
            } else if (info == "show_fans_pop") {
                // A fans card with an empty, blank or "0" like count uses the single left column
                // for fans. Otherwise the right column shows both fans and likes; for example, a
                // like count of "12" selects the right column.
                if (likeCount.isEmpty() || likeCount.isBlank() || likeCount == "0") {
                    // 获赞数没有的情况，只显示粉丝数
                    binding.leftColumn.visibility = View.VISIBLE
                    binding.titleText.text = "粉丝数"
                    binding.subtitleText.text = fansCount
                } else {
                    binding.rightColumn.visibility = View.VISIBLE
                    binding.labelThree.text = "粉丝数"
                    binding.labelFour.text = fansCount
                    binding.labelOne.text = "获赞数"
                    binding.labelTwo.text = likeCount
                }
            }

            // The pattern has no zero padding, so single-digit months and days print as one digit.
            binding.valueText.text = SimpleDateFormat("yyyy.M.d", Locale.getDefault()).format(
                Date()
            )
            // The date color comes from the template's font color, with opaque black passed as the
            // fallback.
            binding.valueText.setTextColor(fontColor.parseColorOr(0xFF000000.toInt()))

            // compose image
            binding.shareIcon.awaitDisplayed()
            with(CommonUtil) { binding.shareIcon.toCircleImage(15f, Color.WHITE, 168, 168) }
            binding.closeIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (info == "show_news_pop") {
                        R.drawable.clubAccomplishNewsCard
                    } else {
                        R.drawable.clubAccomplishFansCard
                    }
                )
            )
        }
        // Both specs are EXACTLY, so measuredWidth and measuredHeight come out as 990 and 1320
        // whatever the layout asks for.
        val (measureCost, _) = measureTime {
            binding.root.measure(
                View.MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, View.MeasureSpec.EXACTLY)
            )
        }
        LogHolder.d(
            "ClubBottomAccomplishDialog",
            """ 
            createAchievementCustomView:
                totalCost: ${(System.currentTimeMillis() - t).formatDuration()}
                    -  inflateCost: $inflateCost
                    -  prepare: $prepare
                    -  measureCost: $measureCost
                customviewMeasure:
                    - measuredWidth = ${binding.root.measuredWidth}
                    - measuredHeight = ${binding.root.measuredHeight}
                screen: 
                    density = ${AppContext.getAppContext().resources.displayMetrics.density}
                   
        """
        )
        return binding.root
    }

    private fun releaseAndDismiss() {
        // The loading indicator from onClick is hidden first so it does not outlive the dialog.
        LoadingDialogManager.getInstance().dismissLoading()
        dismiss()
    }

    companion object {
        /**
         * Card size in pixels, used only as the exact measure specs in
         * createAccomplishMeasuredView.
         */
        private const val IMAGE_WIDTH = 990
        private const val IMAGE_HEIGHT = 1320
    }
}
