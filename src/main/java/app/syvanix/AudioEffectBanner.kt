/*
 * Builds one audio-track introduction card for the player from an inflated layout, choosing its
 * artwork, tip text and action-button look by the type given at construction. All binding happens
 * once, in the constructor, through bindViews. That method reads the presenter's current audio
 * track to decide whether the button shows an in-use state with no click handler, or a use state
 * wired to one of three presenter callbacks. The close view routes through onClick to
 * presenter.removeIntroView. Tip texts come from remote config keys, with string-resource
 * fallbacks built from the track's auth data.
 */
package app.syvanix

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.lanvino.LanviNoManager
import app.player.capability.PassportHelper2
import com.velreren.video.child.R
import app.res2.DrawableIdsSetA
import app.res2.DrawableIdsSetB
import app.screen.DensityUtil
import app.lorlelio.LorleLio
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils
import com.iqiyi.video.qyplayersdk.util.ViewUtils
import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew
import org.velreren.context.QyContext

/**
 * The type must equal the factory's stateShow, stateHide or stateDismissed value for the card to
 * be filled. Any other value leaves images, texts and button at their layout defaults, and only
 * the final sizing step applies.
 */
class AudioEffectBanner(
    private val type: Int,
    private val presenter: AudioTrackIntroducePresenter
) : View.OnClickListener {

    /**
     * Every view reference is assigned once in bindViews and stays null only when the inflated
     * layout lacks the matching id.
     */
    private var rootView: ViewGroup? = null
    private var backgroundImage: PlayerDraweViewNew? = null
    private var contentImage: PlayerDraweViewNew? = null
    private var closeView: View? = null
    private var actionButton: TextView? = null
    private var descriptionText: TextView? = null

    /**
     * Binding runs during construction, so the presenter must already hold the track info it is
     * asked for here.
     */
    init {
        bindViews()
    }

    private fun bindViews() {
        // Inflated with no parent, so the caller must attach getRootView() to a container itself.
        rootView = View.inflate(QyContext.j(), DrawableIdsSetB.syvaNixItem, null) as ViewGroup
        backgroundImage = rootView?.findViewById(R.id.introduceBackground) as PlayerDraweViewNew?
        contentImage = rootView?.findViewById(R.id.introduceContent) as PlayerDraweViewNew?
        closeView = rootView?.findViewById(R.id.introduceClose)
        // The close view and the action button both start with this class as listener. In every
        // recognised type the button's listener is later replaced by a lambda or cleared, so
        // onClick then only acts for the close view.
        closeView?.setOnClickListener(this)

        actionButton = rootView?.findViewById(R.id.introduceAction) as TextView?
        actionButton?.setOnClickListener(this)

        descriptionText = rootView?.findViewById(R.id.introduceDescription) as TextView?
        val trackInfo = presenter.getTrackInfo()
        // Either trackInfo or currentTrack may be null. The stateShow and stateDismissed branches
        // treat a null track as not in use, so the button shows the use state.
        val currentTrack = trackInfo?.getCurrentAudioTrack()
        val factory = AudioTrackIntroducePresenter.factory
        // Only the stateShow branch reads this flag. It is true when the current track's type
        // equals 1.
        val hasPlayback = currentTrack != null && currentTrack.type == 1

        // Each branch follows the same pattern: shared background, a content image from a local
        // resource path when one exists, a description, then the button state.
        if (type == factory.stateShow) {
            applyBackground()

            var path =
                LanviNoManager.instance.getResourcePath("player_introduce_dolby.png")
            if (!TextUtils.isEmpty(path)) {
                contentImage?.setImageURI("file://" + path)
            }

            // This card never shows a description, whatever the tip config holds.
            descriptionText?.setVisibility(View.GONE)

            // When the track is not in use, the button offers the use action and calls
            // onOpenDetail. Otherwise it takes the in-use style and loses its listener, so taps do
            // nothing.
            if (!hasPlayback) {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonNormalBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextNormal)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackUse))
                actionButton?.setOnClickListener { onOpenDetail() }
            } else {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonInUseBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextInUse)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackInUse))
                actionButton?.setOnClickListener(null)
            }
        } else if (type == factory.stateHide) {
            applyBackground()

            var path =
                LanviNoManager.instance.getResourcePath("player_hdr_introduce_item_iq_himero_content.png")
            if (!TextUtils.isEmpty(path)) {
                contentImage?.setImageURI("file://" + path)
            }

            // An empty tip from getIqHimeroTipText falls back to the default string resource, so
            // this description always has text.
            val tipText = getIqHimeroTipText()
            if (TextUtils.isEmpty(tipText)) {
                descriptionText?.setText(R.string.iqHimeroDefaultTip)
            } else {
                descriptionText?.setText(tipText)
            }

            // Either condition alone marks the card as in use: the utility reporting iqHimero
            // audio, or a non-null track whose sound channel equals 7.
            val isIqHimero =
                AudioTrackUtils.isPlayIQHimeroAudio(currentTrack) ||
                    (currentTrack != null && currentTrack.getSoundChannel() == 7)

            if (!isIqHimero) {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonNormalBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextNormal)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackUse))
                actionButton?.setOnClickListener { onBuyClick() }
            } else {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonInUseBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextInUse)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackInUse))
                actionButton?.setOnClickListener(null)
            }
        } else if (type == factory.stateDismissed) {
            applyBackground()

            var path =
                LanviNoManager.instance.getResourcePath("player_introduce_audio_vivid_content.png")
            if (!TextUtils.isEmpty(path)) {
                contentImage?.setImageURI("file://" + path)
            }

            // Unlike the other branches, an empty tip hides the description instead of using a
            // fallback string. A non-empty tip makes it visible again.
            val tipText = getVipTipText()
            if (TextUtils.isEmpty(tipText)) {
                ViewUtils.goneView(descriptionText)
            } else {
                descriptionText?.setText(tipText)
                ViewUtils.visibileViews(descriptionText)
            }

            // A null track, or any track type other than 6, shows the use state wired to
            // onLearnMoreClick.
            if (currentTrack == null || currentTrack.type != 6) {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonNormalBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextNormal)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackUse))
                actionButton?.setOnClickListener { onLearnMoreClick() }
            } else {
                actionButton?.setBackgroundResource(DrawableIdsSetA.actionButtonInUseBackground)
                actionButton?.setTextColor(
                    QyContext.j().getResources().getColor(R.color.actionTextInUse)
                )
                actionButton?.setText(QyContext.j().getString(R.string.audioTrackInUse))
                actionButton?.setOnClickListener(null)
            }
        }

        // Sizing runs after all branches. Only stateHide gets a 640 by 233 dp content image and a
        // 24 dp top margin on the button. Every other type, including unrecognised ones, gets 469
        // by 276 dp and no margin. The cast requires the button's parent to be a RelativeLayout.
        val layoutParams = contentImage?.getLayoutParams()
        if (type == factory.stateHide) {
            layoutParams?.width = DensityUtil.dpToPx(QyContext.j(), 640f)
            layoutParams?.height = DensityUtil.dpToPx(QyContext.j(), 233f)
            (actionButton?.getLayoutParams() as RelativeLayout.LayoutParams).topMargin =
                DensityUtil.dpToPx(QyContext.j(), 24f)
        } else {
            layoutParams?.width = DensityUtil.dpToPx(QyContext.j(), 469f)
            layoutParams?.height = DensityUtil.dpToPx(QyContext.j(), 276f)
            (actionButton?.getLayoutParams() as RelativeLayout.LayoutParams).topMargin = 0
        }
    }

    /**
     * Returns the inflated card for the caller to add to its view hierarchy.
     */
    fun getRootView(): View? = rootView

    /**
     * Only the close view triggers removal. Any other view routed here is ignored.
     */
    override fun onClick(v: View) {
        if (v == closeView) {
            presenter.removeIntroView()
        }
    }

    /**
     * Users who are not VIP, or are basic VIP, get the notvip text. Otherwise gold VIP is checked
     * first and gets the goldbelow text, and isBaijinVip or isDiamondVip gets the platinumabove
     * text. A VIP matching none of these checks gets an empty string, which hides the description.
     */
    private fun getVipTipText(): String {
        if (PassportHelper2.isVip() && !PassportHelper2.isBasicVip()) {
            if (PassportHelper2.isGoldVip()) {
                return LorleLio.instance.getConfig(
                    "vip_tips",
                    "audiovivid_instruction_vip_goldbelow"
                )
            } else if (PassportHelper2.isBaijinVip() || PassportHelper2.isDiamondVip()) {
                return LorleLio.instance.getConfig(
                    "vip_tips",
                    "audiovivid_instruction_vip_platinumabove"
                )
            }
        } else {
            return LorleLio.instance.getConfig(
                "vip_tips",
                "audiovivid_instruction_notvip"
            )
        }
        return ""
    }

    /**
     * Both config tips are read up front, then the auth data decides which applies. When getS()
     * returns 2, a configured free tip wins; otherwise a formatted free string names the first vut
     * entry. Any other getS() value with a non-empty vut list yields the VIP tip or its formatted
     * fallback. Missing auth or an empty vut list gives an empty string. Example: getS() is 2,
     * free tip unset, vut is [4], so the result is iqHimeroFreeTip filled with the
     * vipTypeNameCode4 string.
     */
    private fun getIqHimeroTipText(): String {
        val freeTip = LorleLio.instance.getConfig(
            "vip_tips",
            "iqhimero_instruction_free"
        )
        val vipTip = LorleLio.instance.getConfig(
            "vip_tips",
            "iqhimero_instruction_vip"
        )
        val trackInfo = presenter.getTrackInfo()
        trackInfo?.getIQHimeroAudioAuth()?.let { auth ->
            val auditionType = auth.getS()
            val vut = auth.getVut()
            if (auditionType == 2) {
                if (!TextUtils.isEmpty(freeTip)) {
                    return freeTip
                }
                if (vut != null && vut.isNotEmpty()) {
                    return QyContext.j().getString(R.string.iqHimeroFreeTip, getTrackTypeText(vut[0]))
                }
            } else if (vut != null && vut.isNotEmpty()) {
                if (!TextUtils.isEmpty(vipTip)) {
                    return vipTip
                }
                return QyContext.j().getString(R.string.iqHimeroVipTip, getTrackTypeText(vut[0]))
            }
        }
        return ""
    }

    /**
     * Only codes 1, 4 and 58 map to name strings. Any other code gives an empty string, so the
     * formatted tip is built with an empty name.
     */
    private fun getTrackTypeText(type: Int): String {
        return when (type) {
            1 -> QyContext.j().getString(R.string.vipTypeNameCode1)
            4 -> QyContext.j().getString(R.string.vipTypeNameCode4)
            58 -> QyContext.j().getString(R.string.vipTypeNameCode58)
            else -> ""
        }
    }

    /**
     * Each of these three helpers forwards to a different presenter callback. stateShow uses
     * onCompleteClicked, stateHide uses onSkipClicked and stateDismissed uses onDismissClicked.
     */
    private fun onOpenDetail() {
        presenter.onCompleteClicked()
    }

    private fun onBuyClick() {
        presenter.onSkipClicked()
    }

    private fun onLearnMoreClick() {
        presenter.onDismissClicked()
    }

    /**
     * Every recognised type shares this background. The local resource path is preferred, and the
     * bundled default drawable is used when the path is empty.
     */
    private fun applyBackground() {
        val bgPath = LanviNoManager.instance.getResourcePath("player_hdr_introduce_item_hdr_bg.png")
        if (!TextUtils.isEmpty(bgPath)) {
            backgroundImage?.setImageURI("file://$bgPath")
        } else {
            backgroundImage?.setImageResource(DrawableIdsSetA.introduceDefaultBackground)
        }
    }
}
