/*
 * Gates and sends comment posts for a work. A click opens the input dialog only if it is not
 * already showing, posting is enabled and the user is logged in; the dialog later hands text back
 * to submitComment. submitComment checks connectivity and calls the repository's publishComment
 * with callbacks for success, failure and a credit block. Success notifies the optional action
 * listener, then the caller's SuccessCallback, then sends a pingback; failure only sends a
 * pingback.
 */
package app.club2

import android.app.Activity
import android.text.TextUtils
import app.comment2.CommentRequest
import app.credit.CreditCheckResult
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.util6.NetworkUtils2
import app.util6.TextHelper
import app.util6.ToastUtils
import club.CommentActionListener
import club.CommentClickListener
import club.SuccessCallback
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.credit.WelleVikBlockDialog
import com.velreren.video.child.elrenia.view.CommentInputDialog
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.R

/**
 * 评论入口：打开评论输入框，并通过 [CommentRequest] 提交评论。
 */
class CommentPoster(
    private val mActivity: Activity,
    private val mRepo: CommentRequest,
    private val mBabelStatics: BabelStatics,
    private val callback: CommentActionListener?
) : CommentClickListener {

    /**
     * Reading dialog in init forces this lazy value, so the dialog is built and given this
     * presenter at construction, not on first click.
     */
    private val dialog: CommentInputDialog by lazy { createDialog() }

    init {
        dialog.setPresenter(this)
    }

    private fun createDialog(): CommentInputDialog =
        CommentInputDialog(mActivity, mBabelStatics)

    override fun onCommentClick(data: ICommentData?, statics: BabelStatics?) {
        if (dialog.isShowing) return
        if (!CartoonConstants.CLUB_COMMENT_POST) {
            ToastUtils.showShortRes(R.string.comment_post_disabled)
            return
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mActivity, statics)
            return
        }

        // An empty placeholder means a plain new comment; it becomes a reply prompt only when the
        // target entity yields a user name.
        var placeholder = ""
        if (data is CommonCommentEntity) {
            // An entity without an id is treated as still processing and cannot be replied to yet.
            if (TextHelper.isNullString(data.id)) {
                ToastUtils.showShortText("处理中，还不能操作哦~")
                return
            }
            // orEmpty turns a missing extObj into an empty name so the userInfo fallback runs;
            // e.g. extObj null and userInfo.uname "u1" gives the placeholder "回复@u1:".
            var name: CharSequence? = data.extObj?.uname.orEmpty()
            if (data.userInfo != null && name.isNullOrEmpty()) {
                name = data.userInfo?.uname
            }
            if (!name.isNullOrEmpty()) {
                placeholder = "回复@$name:"
            }
        }
        dialog.show(placeholder, data, mRepo.getWorkId())
    }

    fun submitComment(content: String, data: ICommentData?, extraId: String?, successListener: SuccessCallback) {
        // Posting is skipped only when both the text and extraId are empty, so an extraId alone
        // can be submitted with blank text.
        if (TextUtils.isEmpty(content) && (extraId == null || extraId.isNullOrEmpty())) return
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(mActivity, mBabelStatics, false)
            return
        }
        // Targets that are not a CommonCommentEntity send an empty comment id to the repository.
        val commentId = if (data is CommonCommentEntity) data.id else ""
        mRepo.publishComment(
            data,
            content,
            commentId,
            extraId,
            { onPostSuccess(content, data, extraId, successListener, it) },
            { onPostFailure() },
            { result -> showCreditBlock(result) }
        )
    }

    private fun onPostSuccess(
        content: String,
        data: ICommentData?,
        extraId: String?,
        successListener: SuccessCallback,
        publishedId: String
    ) {
        callback?.onReplyComment(content, data, extraId, publishedId)
        successListener.onSuccess()
        PingbackHelper.sendBlock(mBabelStatics, "cmt_success")
    }

    private fun onPostFailure() {
        PingbackHelper.sendBlock(mBabelStatics, "cmt_failure")
    }

    private fun showCreditBlock(result: CreditCheckResult) {
        WelleVikBlockDialog.showBlockDialog(
            mActivity, result, mBabelStatics, WelleVikBlockDialog.Scene.COMMENT
        )
    }
}
