/*
 * Binds the membership card shown for type 1261 from a VipChooseCardNPhoneCustomCard and from the
 * current login and VIP state. bindView fills child info through PortraitUtil, picks a remote or
 * bundled card background and applies optional name and age colors. It then switches the labels,
 * button style, expiry text, head view state and level icon based on CartoonPassportUtils. The
 * button's click goes to onLoginClick, which opens login only for a logged-out user. card may be
 * null; every read of it goes through a safe call, so a null card takes the bundled background and
 * the default name.
 */
package com.velreren.video.child.vipdecorations

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.velreren.baselib.utils.calc.ColorUtil
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.norvabex.cupid.R
import com.velreren.video.child.annotation.ViewHolder
import com.velreren.video.child.baseview.BaseNewViewHolder
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.VipHeadView
import app.pingback3.PingbackHelper
import vipcard.VipChooseCardNPhoneCustomCard

@ViewHolder(mLayout = "nphone_vh_vip_choose_card",mType = [1261])
class VipChooseCardViewHolder (ctx:Context,itemView:View):BaseNewViewHolder<VipChooseCardNPhoneCustomCard>(ctx,itemView){
    private val context = ctx
    private val rootView = itemView
    private val vipTitle = itemView.findViewById<FontTextView>(R.id.vip_title)
    private val expireText = itemView.findViewById<FontTextView>(R.id.expire_text)
    private val headView = itemView.findViewById<VipHeadView>(R.id.head_view)
    private val cardName = itemView.findViewById<FontTextView>(R.id.card_name)
    private val cardBg:FrescoImageView = itemView.findViewById(R.id.card_bg)
    private val vipIcon:FrescoImageView = itemView.findViewById(R.id.vip_icon)
    private val actionButton = itemView.findViewById<FontTextView>(R.id.card_action_btn)
    override fun bindView(card: VipChooseCardNPhoneCustomCard?, position: Int) {
        // This runs before the color and login branches, which then set vipTitle's visibility and,
        // for a logged-in user, its padding and background.
        PortraitUtil.bindChildInfo(vipTitle,expireText,headView,card?.childData)
        val memberBg = card?.memberShipBg
        // A null card or a null memberShipBg falls back to the bundled scroll_card__bkg drawable.
        if(memberBg!=null) {
            cardBg.setImageUrl(memberBg)
        }
        else{
            cardBg.loadImageResource(R.drawable.scroll_card__bkg)
        }
        // Colors change only when a value is present; ColorUtil.parseColor receives 0 as its
        // second argument.
        if(!TextHelper.isNullString(card?.nameColor)) {
            vipTitle.setTextColor(ColorUtil.parseColor(card?.nameColor, 0))
        }
        if(!TextHelper.isNullString(card?.ageColor)) {
            expireText.setTextColor(ColorUtil.parseColor(card?.ageColor, 0))
        }
        // The logged-out branch hides vipTitle and styles the button as a login prompt, while the
        // logged-in branch shows vipTitle with the card name or a default and uses the
        // current-card style. Both branches set text, color and background, so a reused holder
        // follows the present login state.
        if(!CartoonPassportUtils.isLoggedIn()){
            vipTitle.visibility = View.GONE
            cardName.text = "默认卡面(非会员)"
            actionButton.setTextColor(Color.parseColor("#000000"))
            actionButton.background = ContextCompat.getDrawable(mContext, R.drawable.start_use_skin_bg)
            actionButton.text = "立即登录"
        }
        else{
            vipTitle.visibility = View.VISIBLE
            cardName.text = card?.name ?: "默认卡面"
            vipTitle.setPadding(0,0,0,0)
            vipTitle.background = null
            actionButton.setTextColor(Color.parseColor("#ffffff"))
            actionButton.background = ContextCompat.getDrawable(mContext, R.drawable.current_card_bg)
            actionButton.text = "使用中"

        }
        // VIP state is read separately from login: a VIP user gets text built from getUserPhone()
        // and the VIP head view, and everyone else gets empty text.
        if(CartoonPassportUtils.isVipUser()){
            expireText.text = "${CartoonPassportUtils.getUserPhone()}到期"
            headView.refreshVip(true)
        }
        else{
            expireText.text = ""
            headView.refreshVip(false)

        }

        // The level icon needs both a login and a URL that TextHelper.isNullString does not
        // reject.
        if(CartoonPassportUtils.isLoggedIn() && !TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)){
            vipIcon.visibility = View.VISIBLE
            vipIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL)
        }
        else{
            vipIcon.visibility = View.GONE
        }

        // The listener is set on every bind; onLoginClick checks login again at click time, so a
        // user who logged in meanwhile gets no action.
        actionButton.setOnClickListener{
            onLoginClick(this@VipChooseCardViewHolder,it)
        }

    }

    private fun onLoginClick(holder:VipChooseCardViewHolder,view:View){
        if(!CartoonPassportUtils.isLoggedIn()){
            // The login call gets a pingback cloned from this holder's statistics, with page and
            // block both set to "skin".
            CartoonPassportUtils.launchLogin(holder.mContext, PingbackHelper.cloneWithPageAndBlock(
                holder.mBabelStatics, "skin", "skin"))
        }
    }
}
