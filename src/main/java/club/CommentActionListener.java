/*
 * Receives a reply's text together with the comment, album id and extra data.
 */
package club;

import com.velreren.video.child.elrenia.comment.model.ICommentData;

public interface CommentActionListener {
    void onReplyComment(String text, ICommentData commentData, String albumId, String extra);
}
