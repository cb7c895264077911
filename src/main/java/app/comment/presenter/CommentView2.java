/*
 * Declares the callbacks a comment screen implements: total and member counts, adding or removing
 * one comment, showing second-level reply pages with their footer state, and loading or paging the
 * top-level list.
 */
package app.comment.presenter;

import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity;
import com.velreren.video.child.elrenia.comment.model.ICommentData;
import com.velreren.video.child.elrenia.comment.model.Level2FooterEntity;

/**
 * 评论 视图层
 */
public interface CommentView2 {
    void setTotalCount(int totalCount);
    void setCounts(int total, int members);
    void addComment(String count, boolean prepend, CommonCommentEntity entity);
    void removeComment(ICommentData data);
    String getCurrentRpid();
    void showLevel2Replies(String rpid, int pageNum, Level2FooterEntity footerEntity);
    void updateLevel2Footer(int step, Level2FooterEntity footerEntity);
    void loadComments(boolean loadMore);
    void onDestroy();
}
