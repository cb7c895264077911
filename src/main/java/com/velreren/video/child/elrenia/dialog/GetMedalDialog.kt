/*
 * Full-screen dialog that shows one medal and offers close, share and wear actions, using one of
 * two layouts chosen by screen size. createBinding picks the layout, and initViews attaches click
 * handlers to that layout's views. bindMedal fills in texts and images, sets the pingback tag, and
 * stores the medal data in the tags of the share and wear views, which onClick reads back. Wearing
 * sends a request; on a success code the callback receives the medal's icon, a toast is shown and
 * the dialog closes. All three steps check DeviceUtils2.isLargeScreen() separately, so the casts
 * only line up while that value stays the same.
 */
package com.velreren.video.child.elrenia.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.medal.share.SingleMedalShareDialog
import app.pingback3.PingbackHelper
import app.player.dialog.DefaultLayoutDialog
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import lanmetra.RequestParams
import app.binding.DetailPanelBinding
import app.binding.ProfileBinding
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.json.JSONObject

class GetMedalDialog @JvmOverloads constructor(context: Context, statics: BabelStatics? = null) : DefaultLayoutDialog(context, statics), View.OnClickListener {
    /**
     * Holds either a DetailPanelBinding or a ProfileBinding; every later cast depends on the same
     * screen-size check.
     */
    private lateinit var binding: ViewBinding

    /**
     * Kept so the success handler of the wear request can choose which icon to report.
     */
    private var medalData: ClubMedalData? = null
    private var callback: MedalIconCallback? = null

    fun interface MedalIconCallback {
        fun onIconReady(icon: String)
    }

    /**
     * initViews casts binding, which is lateinit, so createBinding must already have assigned it
     * before this block runs.
     */
    init {
        initViews()
    }

    override fun createBinding(): ViewBinding {
        val inflater = LayoutInflater.from(context)
        binding = DetailPanelBinding.inflate(inflater)
        val lPhoneLayout = ProfileBinding.inflate(inflater)
        // Both layouts are inflated, but only the one that matches the screen size is kept and
        // returned.
        binding = if (DeviceUtils2.isLargeScreen()) binding else lPhoneLayout
        return binding
    }

    protected fun initViews() {
        // The window is stretched to fill the screen, and the decor view's color is used as the
        // backdrop.
        window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.decorView?.setBackgroundColor(Color.parseColor("#BF000000"))
        if (DeviceUtils2.isLargeScreen()) {
            (binding as DetailPanelBinding).infoText.setOnClickListener(this)
            (binding as DetailPanelBinding).nameText.setOnClickListener(this)
            (binding as DetailPanelBinding).logoImage.setOnClickListener(this)
        } else {
            (binding as ProfileBinding).levelText.setOnClickListener(this)
            (binding as ProfileBinding).nameText.setOnClickListener(this)
            (binding as ProfileBinding).avatar.setOnClickListener(this)
        }
    }

    /**
     * logo_image and avatar close the dialog, info_text and level_text open the share dialog, and
     * name_text and top_view wear the medal. Each action sends a pingback with statsTag and its
     * own block name.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.logo_image, R.id.avatar ->{
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, statsTag, "close"))
                dismiss()
            }
            R.id.info_text, R.id.level_text -> {
                // The tag is put there by bindMedal, so share and wear clicks depend on bindMedal
                // having run.
                val data = (v.tag as ClubMedalData)
                SingleMedalShareDialog(context, data, statics).show()
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, statsTag, "show"))
            }

            R.id.name_text, R.id.top_view -> {
                val dayData = v.tag as ClubMedalData
                wearMedal(dayData.showMedalInfo?.medalId)
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, statsTag, "wear"))
                // The dialog closes right after the request is sent; the response handler then
                // calls dismiss again.
                dismiss()
            }

        }
    }

    /**
     * Empty until bindMedal runs; it is used as the pingback page name for every click.
     */
    private var statsTag = ""
    fun bindMedal(
        medalData: ClubMedalData,
        isGetMedal: Boolean,
        onWearMedalCallBack: MedalIconCallback,
        isComplete: Boolean = true
    ) {
        this.medalData = medalData
        callback = onWearMedalCallBack

        // Example: with isGetMedal false, a completed medal and medalId "12", the tag is
        // "pop_got_12"; with isGetMedal true it is always "got_badge".
        statsTag = when {
            isGetMedal -> "got_badge"
            else -> "pop_" + "${
                if (medalData.showMedalInfo?.medalComplete == true) "got_" else "notget_"
            }" + medalData.showMedalInfo?.medalId
        }
        PingbackHelper.sendBlock(statics, statsTag)
        medalData.showMedalInfo?.let { it ->
            val imgUrl = when (it.medalImgComplete?.takeIf { it.isNotEmpty() }) {
                null -> it.medalImg
                else -> it.medalImgComplete
            }
            // The extra row shows only if the medal is complete and the caller also passed
            // isComplete, which defaults to true.
            var isStatus = it.medalComplete && isComplete
            when {
                DeviceUtils2.isLargeScreen() -> {
                    (binding as DetailPanelBinding).apply {
                        tagOne.text = it.medalName?.replace("\n", "")
                        tagTwo.text = it.medalRequire
                        // Shows the time the medal was earned when there is one, and otherwise the
                        // progress text.
                        tagThree.text = if (it.medalGetTime.isNullOrEmpty()) it.medalProcess else it.medalGetTime
                        when {
                            // A new medal shows the congratulation text and shine images.
                            // Otherwise the text becomes INVISIBLE, so its space is kept, and the
                            // images become GONE.
                            isGetMedal -> {
                                tagFour.text = "恭喜你获得一枚勋章！"
                                tagFour.visibility = View.VISIBLE
                                coverThumb.visibility = View.VISIBLE
                                coverTwo.visibility = View.VISIBLE
                                coverTwo.loadImageResource(R.drawable.dialog_shine)
                            }

                            else -> {
                                tagFour.visibility = View.INVISIBLE
                                coverThumb.visibility = View.GONE
                                coverTwo.visibility = View.GONE
                            }
                        }
                        coverOne.setImageUrl(imgUrl)
                        leftColumn.visibility = if (isStatus.not()) View.GONE else View.VISIBLE
                        // These tags are what onClick casts back to ClubMedalData for share and
                        // wear.
                        infoText.tag = medalData
                        nameText.tag = medalData
                    }
                }

                else -> (binding as ProfileBinding).apply {
                    followText.text = it.medalName?.replace("\n", "")
                    fansText.text = it.medalRequire
                    workText.text = if (it.medalGetTime.isNullOrEmpty()) it.medalProcess else it.medalGetTime
                    when {
                        isGetMedal -> {
                            likeText.text = "恭喜你获得一枚勋章！"
                            likeText.visibility = View.VISIBLE
                            badge.visibility = View.VISIBLE
                            backgroundImage.visibility = View.VISIBLE
                            backgroundImage.loadImageResource(R.drawable.dialog_shine_horizontal)
                        }

                        else -> {
                            likeText.visibility = View.INVISIBLE
                            backgroundImage.visibility = View.GONE
                            badge.visibility = View.GONE
                        }
                    }
                    coverImage.setImageUrl(imgUrl)
                    statsRowA.visibility = if (isStatus.not()) View.GONE else View.VISIBLE
                    levelText.tag = medalData
                    nameText.tag = medalData
                }
            }
        }

    }


    /**
     * The URL is base plus medalWear, then the default params, then "&medalId=" and the id.
     * Automatic params are turned off because the defaults were already added by hand.
     */
    private fun wearMedal(medalId: String?) {
        val params = RequestParams<String>().also{
            it.setUrl(StringBuffer(CartoonApi.baseUrl()).append(CartoonApi.medalWear).apply {
                UrlParamBuilder.appendDefaultParams(this)
                append("&").append("medalId").append("=").append(medalId)
            }.toString())
            it.disableAutoAddParams()
        }
        // The dialog's hash code is used as the request tag.
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {

            override fun onFail(code: Int, msg: Any?) {

            }

            override fun onSuccess(code: Int, response: String?) {
                when{
                    // A null body is sent to onFail with code 10001, just like a failed request.
                    response == null -> onFail(10001, "")
                    else -> {
                        try {
                            val jsonObject = JSONObject(response)
                            val resultCode = jsonObject.optString("resultCode")
                            // Only "A00000" counts as success; any other code shows the server's
                            // message text and closes the dialog.
                            if ("A00000" == resultCode) {
                                // 优先使用勋章图标，没有时退回勋章图片
                                (medalData?.showMedalInfo?.medalIcon ?: medalData?.showMedalInfo?.medalImg)?.let { callback?.onIconReady(it) }
                                ToastUtils.showShortText("佩戴成功")
                                dismiss()
                            } else {
                                val message = jsonObject.optString("message")
                                ToastUtils.showShortText(message)
                                dismiss()
                            }
                        } catch (e: Exception) {
                            // JSON that cannot be parsed is sent to onFail with code 10000.
                            onFail(10000, "")
                        }
                    }
                }
            }
        })

    }

    /**
     * Only delegates to the parent.
     */
    override fun show() {
        super.show()
    }
}
