/*
 * Builds the top strip of the home screen: a user info view placed in the parent with margins that
 * depend on the notch and screen ratio, plus a background image whose URL comes from the first
 * card's page. Initialization runs in declaration order, so both views exist before the first init
 * block places the user info view and the second refreshes it. Subclass init runs after both, and
 * there subclasses set mView and call addBgView. Page and user events are forwarded to the user
 * info view, and removeViews detaches everything this class and its subclass added.
 */
package app.home.topview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import app.globals.AppContext
import app.download2.DownloadModuleHelper
import app.voice3.ScreenLayout
import logging.Logger
import app.util6.ImmersionHelper
import app.util6.MessageNavigator
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.HomeUserInfoView
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._AD

abstract class AbsMainTopViewMgr(context: Context, viewParent: ViewGroup, statics: BabelStatics?) :
    TopViewBase(context, viewParent, statics) {

    private val userInfoView: HomeUserInfoView = HomeUserInfoView(context)
    private val bgImageView: FrescoImageView = FrescoImageView(context)

    init {
        // The left value of 64dp is always replaced below before these params are used, so only
        // the top margin of 30dp carries through.
        val mRl = RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        mRl.setMargins(
            context.resources.getDimensionPixelOffset(R.dimen.dimens_64dp),
            context.resources.getDimensionPixelOffset(R.dimen.dimens_30dp),
            0,
            0
        )
        userInfoView.id = View.generateViewId()
        // With any other parent type the user info view is never attached, though resetViews and
        // removeViews still act on it.
        if (viewParent is RelativeLayout) {
            // For a screenRatio of 1.5 or less, the height becomes a fixed 63dp with a 15dp bottom
            // margin instead of wrapping content.
            if (ScreenUtils.getInstance().screenRatio <= 1.5) {
                mRl.height = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_63dp)
                mRl.bottomMargin = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_15dp)
            }
            // no notch offset when the activity is in reverse landscape
            val height: Int = if (ImmersionHelper.getTargetOrientation(context as Activity) == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) 0 else ImmersionHelper.getNotchHeight(
                context
            )
            // height is the notch height, or 0 in reverse landscape; the cast above requires
            // context to be an Activity, or it throws ClassCastException. A 30px notch gives a
            // left margin of 30px plus 48dp, and no notch gives 25dp.
            if (height > 0) {
                mRl.leftMargin = height + AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_48dp)
                ScreenLayout.currentMode = 0
            } else {
                mRl.leftMargin = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_25dp)
                ScreenLayout.currentMode = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_64dp)
            }
            viewParent.addView(userInfoView, mRl)
            userInfoView.setStatics(statics)
        }
    }

    init {
        // This runs after the first init block, so the refresh and badge update happen once the
        // view has been placed, or skipped.
        resetViews()
    }

    /**
     * Only the first card's page background is used. A null or empty list, or a null first card,
     * page or back_img, leaves the current background unchanged. The refresh flag is not read here
     * and is left for overrides.
     */
    open fun fillData(data: MutableList<out Card?>?, refresh: Boolean) {
        Logger.log("AbsMainTopViewMgr","fillDataToNaviAdapter: ")
        data?.takeIf { it.isNotEmpty() }?.let { cards ->
            cards[0]?.let { card ->
                card.page?.let { page ->
                    page.back_img?.let {
                        Logger.log("AbsMainTopViewMgr","fillDataToNaviAdapter:  loadBg: $it")
                        bgImageView.setImageUrl(it)
                    }
                }
            }
        }
    }

    /**
     * The message is not read; any page event just relayouts the user info view.
     */
    fun onPageEvent(eventMessage: ParamBuilder<Int?>) {
        userInfoView.onLayoutRefresh()
    }

    /**
     * The badge is updated first. The download red-dot count is shown only when it is above zero;
     * a zero count makes no call.
     */
    fun onUserEvent(eventMessage: ParamBuilder<Int?>) {
        userInfoView.updateBadge()
        val count = DownloadModuleHelper.getReddotCount()
        if (count > 0) {
            MessageNavigator.showBadge(count, context)
        }
    }

    /**
     * Index 0 makes the background draw behind every other child of the parent, at a fixed height
     * of 68dp. Non-RelativeLayout parents get nothing.
     */
    protected fun addBgView() {
        AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimens_68dp).let { height ->
            RelativeLayout.LayoutParams(MATCH_PARENT, height).let {
                if (viewParent is RelativeLayout) {
                    (viewParent as RelativeLayout).addView(bgImageView, 0, it)
                }
            }
        }
    }

    /**
     * Called once at construction; it is public and can be called again to reload the user info
     * and badge.
     */
    fun resetViews() {
        userInfoView.refresh()
        userInfoView.updateBadge()
    }

    /**
     * Listeners are unregistered before the view is detached. mView must have been set by the
     * subclass, because reading an uninitialized lateinit property throws.
     */
    open fun removeViews() {
        userInfoView.unregisterListeners()
        viewParent.removeView(userInfoView)
        viewParent.removeView(mView)
        viewParent.removeView(bgImageView)
    }

    fun bindAd(ad: _AD?) {
        userInfoView.bindAd(ad)
    }

    companion object
}
