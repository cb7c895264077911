/*
 * Renders one theme-skin entry in the list layout for type 1260 and applies the skin when its
 * button is pressed. bindView turns the status code into a label and two button colors. It then
 * sets the name, the top image, up to five (name, url) nav icons, the bottom image and the
 * selected or unselected frame before attaching a click listener over the bound model. The
 * listener calls onSkinClick, which checks the network and acts only for status 0: it reports a
 * pingback, opens a cancelable loading dialog when the Context is an Activity, and starts
 * BizWhitelist.applySkin, whose callback onSkinApplied dismisses the dialog.
 */
package com.velreren.video.child.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog4.LoadingDialogManager
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import com.velreren.video.child.utils.NetworkUtils
import com.norvabex.cupid.R
import com.velreren.video.child.annotation.ViewHolder
import com.velreren.video.child.baseview.BaseNewViewHolder
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.skin.ThemeSkinModel
import com.velreren.video.child.view.AdaptiveIconGroup
import com.velreren.video.child.elrenia.view.RectangleButton
import skin.BizWhitelist

@ViewHolder(mLayout = "vh_theme_skin_item_pad",mType = [1260])
class ThemeSkinPadItemViewHolder (ctx:Context,itemView:View):BaseNewViewHolder<ThemeSkinModel>(ctx,itemView){
    private val context = ctx
    private val rootView = itemView
    private val title:TextView = itemView.findViewById(R.id.name_text)
    private val button:RectangleButton = itemView.findViewById(R.id.action_btn)
    private val topBg: FrescoImageView = itemView.findViewById(R.id.top_bg_img)
    private val navIcons:AdaptiveIconGroup = itemView.findViewById(R.id.adaptive_icon_container)
    private val bottomBg: FrescoImageView = itemView.findViewById(R.id.bottom_bg_img)
    private val root = itemView.findViewById<RelativeLayout>(R.id.root)

    override fun bindView(themeSkinModel: ThemeSkinModel?, position: Int) {
        themeSkinModel?.let { t->
            val (statusText, color, bkgColor) = when (t.status) {
                1 -> {
                    Triple("正在使用" , "#67251B", "#ffeece")
                }
                0 -> {
                    Triple("立即使用", "#67251B", "#ffc776")
                }
                -1 -> {
                    Triple("已过期", "#8e8e8e", "#eaeaea")
                }
                else -> {
                    Triple("", "", "")
                }
            }

            // 如果状态无效，直接返回
            if (statusText.isBlank() || color.isBlank() || color.isBlank()) return


            // At this point status is 1, 0 or -1, so every color string is a valid #RRGGBB; for
            // example #eaeaea parses to 0xFFEAEAEA.
            title.text = t.skinName
            button.setText(statusText)
            button.setTextColor(Color.parseColor(color))
            button.setCornerBackground(Color.parseColor(bkgColor),50f)
            topBg.setImageUrl(t.skinPadTopBg)
            // A null navIcons list stays null; a list of 7 icons becomes 7 (name, url) pairs and
            // then keeps its first 5.
            val themeIcons = t.navIcons?.map { Pair(it.iconName, it.iconUrl) }?.take(5)
            navIcons.setData(themeIcons)
            bottomBg.setImageUrl(t.skinPadBottomBg)
            // The frame is set in both branches, so a recycled holder shows the state of the model
            // bound now.
            if (t.status == 1) {
                root.setBackgroundResource(R.drawable.tab_nav_bkg_selected)
            } else {
                root.setBackgroundResource(R.drawable.tab_nav_bkg_unselected)
            }
            // The listener is set anew on each bind; the lambda holds t, the model of this bind.
            button.setOnClickListener { it ->
                onSkinClick(this@ThemeSkinPadItemViewHolder, t,it)
            }
        }
    }

    /**
     * holder is always this holder, passed in from the listener; while online, a status of 1 or -1
     * leads to no action.
     */
    private fun onSkinClick(holder:ThemeSkinPadItemViewHolder,model:ThemeSkinModel,view:View){
        // With no network, only LoginChecker.check runs and nothing is applied.
        if (NetworkUtils.isNetworkOff()) {
            LoginChecker.check(holder.mContext, holder.mBabelStatics)
            return
        }

        // 仅未使用状态的皮肤可以应用
        if (model.status == 0) {
            // The pingback is sent before the dialog and the apply request, so it is reported
            // whatever applySkin later returns.
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    holder.mBabelStatics, "skinlist", model.skinId))
            // Only an Activity context gets the loading dialog; the callback's dismissLoading runs
            // either way.
            if(context is Activity){
                LoadingDialogManager.getInstance().showLoadingCancelable(context as Activity?, true);
            }
            BizWhitelist.applySkin(holder.context, model.skinId){success->
                onSkinApplied(success)
            }
        }
    }

    /**
     * Runs from the applySkin callback and closes the loading dialog whatever the value of
     * success.
     */
    private fun onSkinApplied(success:Boolean){
            LoadingDialogManager.getInstance().dismissLoading()
    }
}
