/*
 * Callback for a comment click, carrying the comment and its pingback statistics.
 */
package club;

import com.velreren.video.child.elrenia.comment.model.ICommentData;
import com.velreren.video.child.pingback.BabelStatics;

public interface CommentClickListener {
    void onCommentClick(ICommentData commentData, BabelStatics statics);
}
