/*
 * Completes a like request started by CommentPresenter.addComment. Both outcomes clear
 * isRequestingLike; success forwards contentId and the result to setHasMore2, and failure shows
 * the message.
 */
package app.comment.presenter

import app.comment2.CommentRequest
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity

class LikeCallback( val comment: CommonCommentEntity, val presenter: CommentPresenter,val contentId:String):CommentRequest.LikeCallback{
    override fun onLikeSuccess(hasMore: Boolean) {
        comment.isRequestingLike = false
        presenter.view.setHasMore2(contentId, hasMore)
    }

    override fun onLikeFail(message: String) {
        comment.isRequestingLike = false
        if (message != null) {
            presenter.view.showError(message)
        }
    }

}
