/*
 * Declares the display operations a reply list needs: replacing, prepending or appending comment
 * batches, paging first- and second-level replies, showing errors and refresh state.
 */
package app.comment.presenter;

import com.velreren.video.child.elrenia.comment.model.ICommentData;
import com.velreren.video.child.elrenia.comment.model.Level2CommentEntity;
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity;

import java.util.List;

public interface ReplyListView {
    void setCount(int count);
    void setComments(List<? extends ICommentData> comments);
    /**
     * hasMore tells the view whether another batch exists beyond the one being added.
     */
    void prependComments(List<? extends ICommentData> comments, boolean hasMore);
    void appendComments(List<? extends ICommentData> comments, boolean hasMore);
    void showError(String message);
    void setRefreshing(boolean refreshing);
    void showPage(List<? extends ICommentData> comments, int pageNum, Level2FooterEntity footerEntity);
    void showLevel2Page(List<Level2CommentEntity> comments, int pageNum, Level2FooterEntity footerEntity);
    void setRange(int total, int step);
    void insertReply(String rpid, ICommentData reply, String fooString, String rpidStr);
    void setHasMore2(String rpid, boolean hasMore);
}
