package commentlist

import app.comment.presenter.CommentPresenter
import comment.CommentFragment

/**
 * Opens the comment input panel of the list this presenter drives: a reply to the item at
 * [position], or a new top-level comment when [position] is negative. [type] is the entry that
 * opened it (the comment list's pingback source). Does nothing while the list is not a
 * [CommentFragment] with its view created.
 */
fun CommentPresenter.openCommentInput(type: Int = 0, position: Int = -1) {
    (view as? CommentFragment)?.openInput(position, type)
}
