/*
 * Binds one theme-skin entry in the list layout registered for type 1268 and lets the user apply
 * that skin. bindView maps the model's status code to a button label and two colors. It then fills
 * the name, the top and bottom images and up to five navigation icons, marks the in-use entry with
 * the selected frame, and attaches a click listener that holds the model. A click goes to
 * onSkinClick, which acts only for status 0: it sends a pingback, shows a cancelable loading
 * dialog and calls BizWhitelist.applySkin, whose callback reaches onSkinApplied to close that
 * dialog.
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

@ViewHolder(mLayout = "vh_theme_skin_item_nphone",mType = [1268])
class NPhoneThemeSkinPadItemViewHolder (ctx:Context,itemView:View):BaseNewViewHolder<ThemeSkinModel>(ctx,itemView){
    private val context = ctx
    private val rootView = itemView
    private val title:TextView = itemView.findViewById(R.id.name_text)
    private val button:RectangleButton = itemView.findViewById(R.id.action_btn)
    private val topBg: FrescoImageView = itemView.findViewById(R.id.top_bg)
    private val bottomBg: FrescoImageView = itemView.findViewById(R.id.bottom_bg)
    private val navIcons:AdaptiveIconGroup = itemView.findViewById(R.id.icon_group)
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

            // This point is reached only for status 1, 0 or -1, so every color string below is a
            // valid hex value for Color.parseColor; for example #ffc776 becomes the opaque int
            // 0xFFFFC776.
            title.text = t.skinName
            button.setText(statusText)
            button.setTextColor(Color.parseColor(color))
            button.setCornerBackground(Color.parseColor(bkgColor),50f)
            topBg.setImageUrl(t.skinPadTopBg)
            bottomBg.setImageUrl(t.skinPadBottomBg)

            // 处理Pair列表转换，最多取5个
            val themeIcons = t.navIcons?.map { Pair(it.iconName, it.iconUrl) }?.take(5)
            // navIcons on the model may be null, in which case null reaches setData; otherwise
            // each icon becomes a (name, url) pair, and a list of 8 icons is cut to its first 5.
            navIcons.setData(themeIcons)
            // Only the in-use skin (status 1) gets the selected frame; every other status resets
            // it, so a reused holder does not keep the frame of an earlier model.
            if (t.status == 1) {
                root.setBackgroundResource(R.drawable.tab_nav_bkg_selected)
            } else {
                root.setBackgroundResource(R.drawable.tab_nav_bkg_unselected)
            }
            // The listener is replaced on every bind and captures t, so a click acts on the model
            // from the latest bind.
            button.setOnClickListener{ it ->
                onSkinClick(this@NPhoneThemeSkinPadItemViewHolder, t,it)
            }
        }
    }

    /**
     * Status is read from the model captured at bind time; while online, status 1 and -1 pass both
     * checks without action, so the click has no effect.
     */
    private fun onSkinClick(holder:NPhoneThemeSkinPadItemViewHolder,model:ThemeSkinModel,view:View){
        // With no network, only the login check runs and the method returns before any skin is
        // applied.
        if (NetworkUtils.isNetworkOff()) {
            LoginChecker.check(holder.mContext, holder.mBabelStatics)
            return
        }

        // 仅未使用状态的皮肤可以应用
        if (model.status == 0) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    holder.mBabelStatics, "skinlist", model.skinId))
            // The dialog needs an Activity; with any other Context no dialog is shown, yet
            // onSkinApplied still calls dismissLoading.
            if(context is Activity){
                LoadingDialogManager.getInstance().showLoadingCancelable(context as Activity?, true);
            }
            // The dialog is opened before applySkin is called, so the callback can close it for
            // either outcome.
            BizWhitelist.applySkin(holder.context, model.skinId){success->
                onSkinApplied(success)
            }
        }
    }

    /**
     * For either value of success, closes the loading dialog opened in onSkinClick.
     */
    private fun onSkinApplied(success:Boolean){
            LoadingDialogManager.getInstance().dismissLoading()
    }
}
