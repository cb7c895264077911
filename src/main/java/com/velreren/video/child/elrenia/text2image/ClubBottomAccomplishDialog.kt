/*
 * Shows a bottom-anchored dialog that announces a club achievement and, on request, turns it into
 * generated images. setData stores the achievement and user, fills the title and picture, then
 * shows the dialog. Tapping the view button builds one off-screen card view per template that has
 * a background. It passes the cards to BatchGenerator, opens Text2ImageDetailActivity with the
 * returned prefix, and then ends AccomplishManager and dismisses the dialog. popName and
 * genImageFrom derive tracking names from curInfo, so setData must succeed before show or any
 * click, or the lateinit access throws.
 */
package com.velreren.video.child.elrenia.text2image

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import butterknife.BindView
import butterknife.OnClick
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import dw.ResourceDrawables
import com.velreren.video.child.R
import dw.ResourceLayouts
import ew.ClubAccomplishBinding
import ev.awaitLayout
import ev.formatCost
import ev.measure
import ev.parseColor
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.velreren.video.child.pingback.PingbackSender
import org.teldetix.video.cartoon.medal.ClubAchievementInfo
import org.teldetix.video.cartoon.medal.ClubMedalData
import utils.DeviceUtils
import s00.ScreenUtils
import t00.AccomplishManager
import t50.BaseDialog
import uu.BatchTaskRunner
import xu.BatchGenerator
import xu.ViewBlurHelper
import app.globals.AppContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Title and image views are bound by ButterKnife annotations; curUser and curInfo stay unset until
 * setData receives a complete ClubMedalData.
 */
class ClubBottomAccomplishDialog(context: Context, babelStatics: BabelStatics) : BaseDialog(context, babelStatics) {

    @BindView
    lateinit var title: TextView

    @BindView
    lateinit var img: FrescoImageView

    private lateinit var curUser: ClubMedalData.UserInfo

    private lateinit var curInfo: ClubAchievementInfo

    /**
     * The orientation is read when the layout is requested, so rotating afterwards does not swap
     * the layout of an inflated dialog.
     */
    override fun layoutResId(): Int =
        if (DeviceUtils.isLandscape()) ResourceLayouts.LAYOUT_LANDSCAPE
        else ResourceLayouts.LAYOUT_PORTRAIT

    fun setData(data: ClubMedalData?) {
        // Null data, or data missing either achievement or userInfo, returns without showing;
        // earlier values of curInfo and curUser, if any, are kept.
        if (data == null) return
        if (data.achievement == null || data.userInfo == null) return
        curInfo = data.achievement!!
        curUser = data.userInfo!!
        title.text = when (curInfo.type) {
            TYPE_NEWS -> "恭喜你获得99+的互动！"
            // A fans popup with no fans_count_str gets an empty title, as does any type other than
            // the two known ones.
            TYPE_FANS -> if (curInfo.fans_count_str != null) "恭喜你获得${curInfo.fans_count_str}粉丝" else ""
            else -> ""
        }
        // Every type except TYPE_NEWS, including unknown ones, gets the fans background.
        img.loadDrawableRes(
            if (curInfo.type == TYPE_NEWS) ResourceDrawables.newsBackground
            else ResourceDrawables.fansBackground
        )
        show()
    }

    @OnClick
    fun onViewBtn(view: View) {
        when (view.id) {
            R.id.btnView -> {
                PingbackSender.send(
                    PingbackSender.create(pages, popName(), "show")
                )
                // If the click context is not a FragmentActivity, only the pingback is sent and
                // the dialog stays open.
                if (view.context is FragmentActivity) {
                    val activity: FragmentActivity = view.context as FragmentActivity
                    // begin is paired with end inside the callback, which runs only after the
                    // detail activity has been started.
                    AccomplishManager.get().begin(activity, false)
                    launchBatchGenerateAccomplishImage(
                        activity, curInfo, curUser, true,
                    ) {
                        AccomplishManager.get().end()
                        dismiss()
                    }
                }
            }

            R.id.btnClose -> {
                PingbackSender.send(
                    PingbackSender.create(pages, popName(), "close")
                )
                dismiss()
            }

            R.id.btnDismiss -> {
                // This closes the dialog without sending the close pingback.
                dismiss()
            }
        }
    }

    override fun show() {
        PingbackSender.pageShow(pages, popName())
        // With no window, the sizing is skipped but super.show still runs.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The attributes object is edited and then reassigned to the window so the new size
            // takes effect.
            val attributes = attributes
            attributes.x = 0
            // On a 1080×2340 screen, landscape gives 2340 wide by 1080 high, aligned bottom-right;
            // portrait gives 1080 by 2340.
            if (DeviceUtils.isLandscape()) {
                setGravity(Gravity.BOTTOM or Gravity.RIGHT)
                attributes.width = ScreenUtils.info().longSide()
                attributes.height = ScreenUtils.info().shortSide()
            } else {
                attributes.width = ScreenUtils.info().shortSide()
                attributes.height = ScreenUtils.info().longSide()
            }
            this.attributes = attributes
            // A dim amount of zero leaves the content behind the dialog undimmed.
            setDimAmount(0F)
        }
        super.show()
    }

    companion object {
        private const val TAG = "ClubBottomAccomplishDialog"
        private const val TYPE_NEWS = "show_news_pop"
        private const val TYPE_FANS = "show_fans_pop"
    }

    /**
     * Builds a detached achievement card, suspending at awaitLayout, and returns it measured but
     * not attached to any window.
     */
    private suspend fun createAccomplishMeasuredView(
        context: Context,
        type: String,
        fansCount: String,
        likeCount: String,
        nickname: String,
        fontColor: String,
    ): View {
        val start = System.currentTimeMillis()
        // measure yields a pair of elapsed cost and block result; the costs are only logged.
        val (inflateCost, binding) = measure {
            ClubAccomplishBinding.inflate(LayoutInflater.from(context))
        }

        val (prepare_cost, _) = measure {
            binding.root.tag = "成就CustomView"
            binding.titleText.text = nickname
            when (type) {
                TYPE_NEWS -> {
                    binding.infoGroup.visibility = View.VISIBLE
                    binding.infoLabel.text = "互动"
                    binding.infoValue.text = "99+"
                }

                TYPE_FANS -> {
                    // An empty, blank or "0" like count shows the single info group with fans; any
                    // other value, such as "12", shows fans and likes side by side.
                    if (likeCount.isEmpty() || likeCount.isBlank() || likeCount == "0") {
                        binding.infoGroup.visibility = View.VISIBLE
                        binding.infoLabel.text = "粉丝数"
                        binding.infoValue.text = fansCount
                    } else {
                        binding.fansGroup.visibility = View.VISIBLE
                        binding.fansLabel.text = "粉丝数"
                        binding.fansValue.text = fansCount
                        binding.likesLabel.text = "获赞数"
                        binding.likesValue.text = likeCount
                    }
                }
            }
            // The pattern does not zero-pad, so single-digit months and days stay one digit.
            binding.dateText.text = SimpleDateFormat("yyyy.M.d", Locale.getDefault()).format(Date())
            binding.dateText.setTextColor(fontColor.parseColor(Color.BLACK))
            // The blur runs only after awaitLayout resumes for the background image.
            binding.backgroundImage.awaitLayout()
            ViewBlurHelper.blur(binding.backgroundImage, 15F, Color.WHITE, 168, 168)
            binding.iconImage.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (type == TYPE_NEWS) ResourceDrawables.newsIcon
                    else ResourceDrawables.fansIcon
                )
            )
        }

        val (measureCost, _) = measure {
            // The card is measured at exactly 990×1320 pixels, a 3:4 ratio independent of screen
            // density; no layout pass is made here.
            binding.root.measure(
                View.MeasureSpec.makeMeasureSpec(990, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1320, View.MeasureSpec.EXACTLY)
            )
        }

        Logger.d(
            TAG,
            """ 
            createAchievementCustomView:
                totalCost: ${formatCost(System.currentTimeMillis() - start)}
                    -  inflateCost: $inflateCost
                    -  prepare: $prepare_cost
                    -  measureCost: $measureCost
                customviewMeasure:
                    - measuredWidth = ${binding.root.measuredWidth}
                    - measuredHeight = ${binding.root.measuredHeight}
                screen: 
                    density = ${AppContext.get().resources.displayMetrics.density}
                   
        """
        )
        return binding.root
    }

    private fun launchBatchGenerateAccomplishImage(
        activity: FragmentActivity,
        info: ClubAchievementInfo,
        userInfo: ClubMedalData.UserInfo,
        keepOpen: Boolean,
        callback: () -> Unit,
    ) {
        Logger.d(
            TAG,
            """ 
            BatchTask: Accomplish -> Image
                type: ${info.type}
                nickname: ${userInfo.nickname}
                fans: ${info.fans_count_str} - ${info.fans_count}
                like: ${info.like_count_str} - ${info.like_count}
                templates: ${info.templates}
        """
        )
        // The coroutine runs on the main thread because it inflates and edits views, and it is
        // bound to the activity's lifecycle scope.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            BatchTaskRunner.start()
            // Null templates become an empty list, and templates with a null or empty bg are
            // dropped; each remaining template yields a (bg, view) pair, built one after another.
            val list = info.templates.orEmpty()
                .filter {
                    !it.bg.isNullOrEmpty()
                }
                .map {
                    // Null type, counts, nickname or font colour are replaced with empty strings
                    // before the card is built.
                    it.bg!! to createAccomplishMeasuredView(
                        activity,
                        info.type ?: "",
                        info.fans_count ?: "",
                        info.like_count ?: "",
                        userInfo.nickname ?: "",
                        it.font_color ?: ""
                    )
                }

            // The first element of the result is the prefix forwarded to the detail activity.
            val result = BatchGenerator.generate(activity, list)
            val prefix = result.first
            // The success check is evaluated but not used further.
            result.second.any { it.isSuccess }
            // The detail activity is opened whatever the per-image results were.
            val intent = Intent(activity, Text2ImageDetailActivity::class.java)
            intent.putExtra("text2image_batch_prefix", prefix)
            intent.putExtra("gen_image_from", genImageFrom())
            activity.startActivity(intent)
            callback.invoke()
        }
    }

    /**
     * Supplies the pop name for the show, click and close pingbacks; unknown types report "pop".
     */
    fun popName(): String = when (curInfo.type) {
        TYPE_NEWS -> "pop_infor99"
        TYPE_FANS -> "pop_fans"
        else -> "pop"
    }

    /**
     * Sent as the gen_image_from extra; unknown types send an empty string.
     */
    fun genImageFrom(): String = when (curInfo.type) {
        TYPE_NEWS -> "club_text2pic_infor99"
        TYPE_FANS -> "club_text2pic_fans"
        else -> ""
    }
}
