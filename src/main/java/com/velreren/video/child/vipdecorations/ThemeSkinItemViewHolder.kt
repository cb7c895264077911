/*
 * Binds a theme-skin entry for the phone layout of type 1259 and applies the skin on click; views
 * are reached through IconGroupBinding rather than separate lookups. bindView converts the status
 * into a label and colors, then sets the name, the single skin background image, up to five icon
 * URLs with empty names and the selected or unselected container frame. It then wires the button
 * to onSkinClick. onSkinClick sends a pingback, shows a loading dialog and calls
 * BizWhitelist.applySkin only for status 0 while online, and onSkinApplied closes the dialog when
 * the apply call reports back.
 */
package com.velreren.video.child.vipdecorations

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import app.dialog4.LoadingDialogManager
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.ui.binding.IconGroupBinding
import com.velreren.video.child.utils.NetworkUtils
import com.norvabex.cupid.R
import com.velreren.video.child.annotation.ViewHolder
import com.velreren.video.child.baseview.BaseNewViewHolder
import com.velreren.video.child.skin.ThemeSkinModel
import skin.BizWhitelist

@ViewHolder(mLayout = "vh_theme_skin_item_phone",mType = [1259])
class ThemeSkinItemViewHolder (ctx:Context,itemView:View):BaseNewViewHolder<ThemeSkinModel>(ctx,itemView){
    private val context = ctx
    private val rootView = itemView
    /**
     * The binding is created once in the constructor; each bindView then reaches the views through
     * this object.
     */
    private val binding = IconGroupBinding.bind(itemView)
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


            binding.subtitleText.text = t.skinName
            binding.actionButton.setText(statusText)
            binding.actionButton.setTextColor(Color.parseColor(color))
            binding.actionButton.setCornerBackground(Color.parseColor(bkgColor),50f)
            binding.image.setImageUrl(t.skinBgImg)
            // Names are replaced by empty strings, so only the URLs are used; for example 6 icons
            // give 6 ("", url) pairs trimmed to 5. A null list reaches setData as null.
            val themeIcons = t.navIcons?.map { Pair("", it.iconUrl) }?.take(5)
            binding.iconGroup.setData(themeIcons)
            // Both branches set the container background, so a reused holder never keeps the frame
            // of a previous model.
            if (t.status == 1) {
                binding.container.setBackgroundResource(R.drawable.top_selected_bkg)
            } else {
                binding.container.setBackgroundResource(R.drawable.top_unselected_bkg)
            }
            binding.actionButton.setOnClickListener{ v->
                onSkinClick(this@ThemeSkinItemViewHolder, t,v)
            }
        }
    }

    /**
     * Only status 0 leads to applying; an in-use or expired skin clicked while online does
     * nothing.
     */
    private fun onSkinClick(holder:ThemeSkinItemViewHolder,model:ThemeSkinModel,view:View){
        // No network means the login check runs and the method returns before applying.
        if (NetworkUtils.isNetworkOff()) {
            LoginChecker.check(holder.mContext, holder.mBabelStatics)
            return
        }

        // 仅未使用状态的皮肤可以应用
        if (model.status == 0) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    holder.mBabelStatics, "skinlist", model.skinId))
            // A non-Activity context skips the dialog, but onSkinApplied still calls
            // dismissLoading.
            if(context is Activity){
                LoadingDialogManager.getInstance().showLoadingCancelable(context as Activity?, true);
            }
            BizWhitelist.applySkin(holder.context, model.skinId){success->
                onSkinApplied(success)
            }
        }
    }

    /**
     * Both results of applySkin end here, and both close the loading dialog.
     */
    private fun onSkinApplied(success:Boolean){
            LoadingDialogManager.getInstance().dismissLoading()
    }
}
