/*
 * Binds a merchandise entry in the comment list: the account avatar and name, and the goods image,
 * title and description, all filled from the entry's MiniPageModel. Tapping the card opens the
 * goods mini page. Tapping the avatar or name opens the account page by swapping mini_path only
 * for the duration of the open. Both click paths stop first if the no-network check returns true.
 * Otherwise they go through doOpenMiniPage, which may put a confirmation dialog before the
 * navigation, and then send a click event under the cmt_goods block.
 */
package app.comment3

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.player.dialog.LoginChecker
import app.player.dialog.ShopConfirmDialog
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.MerchEntity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class MerchViewHolder(mContext: Context, itemView: View) : CommentViewHolder(mContext, itemView) {
    private val pingbackBlock = "cmt_goods"

    private val container: ConstraintLayout = itemView.findViewById(R.id.merch_layout)!!

    private val accountImage: FrescoImageView = itemView.findViewById(R.id.user_img)!!
    private val accountName: FontTextView = itemView.findViewById(R.id.user_name)!!

    private val goodsImage: FrescoImageView = itemView.findViewById(R.id.merch_img)!!
    private val goodsTitle: FontTextView = itemView.findViewById(R.id.merch_title)!!
    private val goodsText: FontTextView = itemView.findViewById(R.id.merch_desc)!!

    init {
        FrescoImageHelper.loadFailurePlaceholder(accountImage)
    }

    override fun bind(data: ICommentData, position: Int) {
        // For any other data type, the views and listeners keep whatever the previous bind set.
        if (data is MerchEntity) {
            val miniPage = data.merchInfo
            accountImage.setImageUrl(miniPage.account_img)
            accountName.text = miniPage.account_title

            goodsImage.setImageUrl(miniPage.img)
            goodsTitle.text = miniPage.title
            goodsText.text = miniPage.account_txt

            // The listeners are replaced on every bind, so they capture this entry's model rather
            // than one from a recycled row.
            container.setOnClickListener { miniPageClick(miniPage, it) }
            val listenerAccount =
                View.OnClickListener { v: View ->
                    jumpToAccount(miniPage, v)
                }
            accountName.setOnClickListener(listenerAccount)
            accountImage.setOnClickListener(listenerAccount)

            // A block event is sent on every bind, so rebinding the same row sends it again.
            PingbackHelper.sendBlock(trackingStatics, pingbackBlock)
        }
    }

    private fun miniPageClick(miniPage: MiniPageModel, v: View) {
        var babelStatics = babelStatics
        // A true result ends the click without opening a page or sending an event.
        if (LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
            return
        }
        doOpenMiniPage(miniPage)

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                trackingStatics,
                pingbackBlock,
                "goods"
            )
        )
    }

    private fun jumpToAccount(miniPage: MiniPageModel, v: View) {
        var babelStatics = babelStatics
        if (LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
            return
        }

        // If it's large screen, then need to carry path for jumping.
        val goodsPath = miniPage.mini_path
        // On large screens the account page opens at a fixed dashboard path, and otherwise with an
        // empty path. The goods path is restored right after, so later card taps still reach the
        // goods page.
        miniPage.mini_path =
            if (DeviceUtils2.isLargeScreen()) "pages/home/dashboard/index" else ""
        doOpenMiniPage(miniPage)
        miniPage.mini_path = goodsPath

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                trackingStatics,
                pingbackBlock,
                "profile"
            )
        )
    }

    private fun doOpenMiniPage(miniPage: MiniPageModel) {
        if (TextUtils.equals(miniPage.need_pop_confirm, "true")) {
            var statics = trackingStatics
            // A missing trackingStatics is replaced with a new BabelStatics for the dialog only.
            // The direct open still receives the original value.
            if (null == statics) {
                statics = BabelStatics()
            }

            val shopConfirmDialog: ShopConfirmDialog = ShopConfirmDialog(
                context, statics
            )
            // The path is captured now because the user confirms later, after jumpToAccount has
            // already restored mini_path. onConfirm puts the captured path back for the open and
            // then restores whatever path is current.
            val path = miniPage.mini_path
            shopConfirmDialog.setListener(object : ShopConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    val current = miniPage.mini_path
                    miniPage.mini_path = path
                    doOpenMiniPageDirect(miniPage)
                    miniPage.mini_path = current
                }
            }).show()
        } else {
            doOpenMiniPageDirect(miniPage)
        }
    }

    private fun doOpenMiniPageDirect(miniPage: MiniPageModel) {
        CartoonRouterUtils.goMiniPlayerWebView(context, miniPage, trackingStatics)
    }
}
