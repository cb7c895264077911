/*
 * Shows one comment and its replies in a single list: the first row is the comment itself, and
 * each later row is one reply in list order. Posting a reply or a comment sends it through
 * CommentController and, without waiting for the result, puts a local copy at the top of the
 * replies list and refreshes the view. One ReplyDialog, created on first use, serves both the
 * reply-to-user and the reply-to-comment flows, each with its own listener. getView and
 * createViewHolderView share the holder field, so a reply row's holder must be set before it is
 * filled.
 */
package org.teldetix.video.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.teldetix.video.android.bitmapfun.ui.RoundImageView;
import org.teldetix.video.card.model.ReplyTarget;
import org.teldetix.video.card.factory.BitMapManager;
import org.teldetix.video.event.PlayerEventClickListener;
import org.teldetix.video.event.PlayerEventData;
import org.teldetix.video.ui.ReplyDialog;
import org.velreren.android.corejar.model.Comment;
import org.velreren.android.corejar.model.CommentUser;
import org.velreren.android.corejar.model.Reply;
import org.velreren.android.corejar.player.PlayerEventCode;
import org.velreren.android.res.R;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.utils.StringUtils;

/**
 * Both setComment and setReplies must have been called with non-null, non-empty data before rows
 * appear, because getCount is zero otherwise.
 */
public class ReplyAdapter extends BaseAdapter {
    /**
     * Reply rows read this list at offset position - 1, and local posts insert at index 0, so it
     * must be a mutable list.
     */
    List<Reply> replies;
    /**
     * Supplies the target id and nickname for showReplyDialog and postReplyToTarget; the title and
     * the posted text both read it when the call runs.
     */
    ReplyTarget replyTarget = new ReplyTarget();
    private BitMapManager bitmapManager;
    private Activity activity;
    private ReplyDialog replyDialog;

    public ReplyAdapter(Activity context) {
        this.activity = context;
        this.bitmapManager = new BitMapManager(context);
        this.initialized = false;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    Comment comment;

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * Sends an empty comment id with the target's id and prepends the same text to the list as a
     * local Reply. The non-empty source marks the local copy, so getView shows its text as-is
     * instead of adding the reply prefix again.
     */
    private void postReplyToTarget(String reply) {
        org.teldetix.video.controller.CommentController.postReply(
                org.velreren.android.corejar.CoreContext.appContext,
                new ReplyPostListener(this), "", replyTarget.id, "回复：@"
                        + replyTarget.nickname + " " + reply);
        Reply replyItem = new Reply();
        fillReplyInfo(replyItem, "回复：@" + replyTarget.nickname + " " + reply);
        replyItem.source = "iqiyi";
        replies.add(0, replyItem);
        notifyDataSetChanged();
    }

    /**
     * Reuses the dialog if it exists but sets a new title and listener each time, so a dialog
     * first opened by showCommentDialog is switched over to reply-to-user mode.
     */
    final void showReplyDialog() {
        if (replyDialog == null) {
            replyDialog = new ReplyDialog(activity);
        }
        replyDialog.setTitle("回复：@" + replyTarget.nickname);
        replyDialog.setListener(new ReplyDialogListener(this));
        replyDialog.show();
    }

    /**
     * Needs a non-null comment, because its id is the target of the post, and a non-null replies
     * list for the local insert.
     */
    final void postComment(String reply) {
        org.teldetix.video.controller.CommentController.postReply(
                org.velreren.android.corejar.CoreContext.appContext,
                new ReplyPostListener(this), comment.id, "", reply);
        Reply replyItem = new Reply();

        fillReplyInfo(replyItem, "回复：" + reply);
        replyItem.source = "iqiyi";
        replies.add(0, replyItem);

        notifyDataSetChanged();
    }

    /**
     * Returns without showing anything when there is no comment author nickname, because the title
     * is built from that nickname.
     */
    final void showCommentDialog() {
        if (comment == null || comment.user == null || comment.user.nickname == null) {
            return;
        }
        if (replyDialog == null) {
            replyDialog = new ReplyDialog(activity);
        }
        replyDialog.setTitle("回复:" + comment.user.nickname);
        replyDialog.setListener(new CommentDialogListener(this));
        replyDialog.show();
    }

    /**
     * isSelected drives the like icon's selected state in the header; clickable is passed to every
     * user-area click listener this adapter creates.
     */
    boolean isSelected = false;
    boolean clickable = true;

    /**
     * Builds a reply row and stores a new holder both in the shared holder field and in the view's
     * tag. getView relies on the tag to tell reusable reply rows apart from other views.
     */
    public View createViewHolderView() {
        holder = new ReplyViewHolder(this);
        final View view = LayoutInflater.from(activity).inflate(
                R.layout.comment_replys_list_item, null);
        holder.avatar = (ImageView) view
                .findViewById(R.id.comment_replys_list_item_avatar);
        holder.userName = (TextView) view
                .findViewById(R.id.comment_replys_list_item_username);
        holder.content = (TextView) view
                .findViewById(R.id.comment_replys_list_item_content);
        holder.dateTime = (TextView) view
                .findViewById(R.id.comment_replys_list_item_datatime);
        holder.deleteButton = (ImageView) view
                .findViewById(R.id.comment_replys_list_item_delete);
        holder.userLayout = (LinearLayout) view
                .findViewById(R.id.comment_replys_list_item_layout);

        holder.topView = view.findViewById(R.id.comment_replys_list_item_top);
        holder.bottomView = view.findViewById(R.id.comment_replys_list_item_bottom);
        holder.contentLayout = view
                .findViewById(R.id.comment_replys_list_item_content_layout);

        view.setTag(holder);

        return view;
    }

    /**
     * Fills the header row from comment. It needs comment.user and comment.praise to be non-null.
     */
    public void bindHeaderView(View convertView, int position) {
        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.comment_replys_list_item_layout);
        // The user area is tagged with event data holding the START_SOMEONE code and the comment
        // author's uid, next to a PlayerEventClickListener built with the clickable flag.
        layout.setTag(new PlayerEventData(PlayerEventCode.START_SOMEONE,
                new ReplyUserClickListener(this), comment.user.uid));
        layout.setOnClickListener(new PlayerEventClickListener(activity, clickable));
        RoundImageView avatar = (RoundImageView) convertView
                .findViewById(R.id.comment_replys_list_item_avatar);
        // The icon URL goes into the view's tag before loadImage, which receives only the view.
        avatar.setTag(comment.user.icon);
        ImageLoader.loadImage(avatar);
        TextView nickName = (TextView) convertView
                .findViewById(R.id.comment_replys_list_item_username);
        nickName.setText(comment.user.nickname);
        TextView likeCount = (TextView) convertView
                .findViewById(R.id.comment_list_item_praise_count);
        likeCount.setText("" + comment.praise.count);
        ImageView likeImage = (ImageView) convertView
                .findViewById(R.id.comment_list_item_praise_icon);
        if (isSelected) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
        TextView content = (TextView) convertView
                .findViewById(R.id.comment_replys_list_item_content);
        content.setText(comment.content);
        TextView datatime = (TextView) convertView
                .findViewById(R.id.comment_replys_list_item_datatime);
        datatime.setText(StringUtils.getDataUtil(System.currentTimeMillis(),
                comment.addTime));
        ImageView delete = (ImageView) convertView
                .findViewById(R.id.comment_replys_list_item_delete);
        delete.setOnClickListener(new ReplyAvatarClickListener(this, position));
        LinearLayout replyHeaderLayout = (LinearLayout) convertView
                .findViewById(R.id.comment_item_reply_layout);
        replyHeaderLayout.setOnClickListener(new ReplyFooterClickListener(this));
        // INVISIBLE rather than GONE, so the top spacer keeps its space in the header layout.
        convertView.findViewById(R.id.comment_replys_list_item_top).setVisibility(
                View.INVISIBLE);
    }

    /**
     * Uses the signed-in account's nickname, icon and uid when both the account manager and a
     * current user exist. Otherwise it uses a fixed placeholder nickname and an empty icon and
     * leaves uid unset.
     */
    public void fillReplyInfo(Reply replyItem, String reply) {
        CommentUser user = new CommentUser();
        long currentTime = System.currentTimeMillis();
        if (org.velreren.android.corejar.CoreContext.getAccountManager() != null
                && org.velreren.android.corejar.CoreContext.getAccountManager().getCurrentUser() != null) {
            user.nickname = org.velreren.android.corejar.CoreContext.getAccountManager().getCurrentUser().nickname;
            user.icon = org.velreren.android.corejar.CoreContext.getAccountManager().getCurrentUser().icon;
            user.uid = org.velreren.android.corejar.CoreContext.getAccountManager().getCurrentUser().getUserId();
        } else {
            user.nickname = "匿名用户";
            user.icon = "";
        }
        replyItem.user = user;
        replyItem.content = reply;
        // The local id comes from the current time in milliseconds, so two posts in the same
        // millisecond get the same id.
        replyItem.id = StringUtils.toStr(currentTime, "0");
        replyItem.agreeCount = "0";
        replyItem.replyCount = "0";
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000, which fits in an int.
        replyItem.addTime = (int) (currentTime / 1000);
    }

    // the first row shows the comment itself, the replies follow it
    @Override
    public int getCount() {
        // Example: with three replies the count is 4, where position 0 is the header and positions
        // 1 to 3 are replies 0 to 2.
        return (comment != null && replies != null && replies.size() > 0) ? replies
                .size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a Reply; callers index replies themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean initialized = false;

    private ReplyViewHolder holder;

    @Override
    public int getItemViewType(int position) {
        // The header is type 0 and replies are type 1, matching getViewTypeCount, so the list only
        // recycles header views into position 0.
        return position > 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int realPosition = position;
        if (realPosition == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.comment_replys_list_header, null);
            }
            bindHeaderView(convertView, realPosition);
            convertView.setBackgroundResource(R.drawable.comment_item_background);
            convertView.setOnClickListener(new ReplyHeaderClickListener(this,
                    realPosition));
            return convertView;
        }
        // A missing tag means the recycled view has no holder, so a fresh row is built.
        if (convertView == null || convertView.getTag() == null) {
            convertView = createViewHolderView();
        } else {
            holder = ((ReplyViewHolder) convertView.getTag());
        }
        holder.avatar.setTag(replies.get(realPosition - 1).user.icon);
        ImageLoader.loadImage(holder.avatar);
        holder.userName.setText(replies.get(realPosition - 1).user.nickname);
        // Only replies with an empty-string source get the reply prefix when their text lacks it;
        // a null or non-empty source, as on local posts, shows the content unchanged.
        if (replies.get(realPosition - 1).source != null
                && replies.get(realPosition - 1).source.equals("")) {
            if (replies.get(realPosition - 1).content.startsWith("回复")) {
                holder.content.setText(replies.get(realPosition - 1).content);
            } else {
                holder.content.setText("回复：" + replies.get(realPosition - 1).content);
            }

        } else {
            holder.content.setText(replies.get(realPosition - 1).content);
        }
        holder.dateTime.setText(StringUtils.getDataUtil(System.currentTimeMillis(),
                replies.get(realPosition - 1).addTime));
        holder.deleteButton.setOnClickListener(new ReplyDeleteClickListener(this,
                realPosition));
        holder.userLayout.setTag(new PlayerEventData(PlayerEventCode.START_SOMEONE,
                new ReplyUserClickListener(this),
                replies.get(realPosition - 1).user.uid));
        holder.userLayout.setOnClickListener(new PlayerEventClickListener(activity, clickable));

        // Position 1 always takes the first-row style because this chain checks it first. With a
        // single reply (count 2) that row shows the top view and hides the bottom one, even though
        // it is also the last row.
        if (realPosition == 1) {
            holder.contentLayout
                    .setBackgroundResource(R.drawable.comment_replys_list_item_one_reply);
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);

        } else if (realPosition > 1 && realPosition < getCount() - 1) {
            holder.contentLayout
                    .setBackgroundResource(R.drawable.comment_replys_list_item_content_shape);
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
        } else if (realPosition == getCount() - 1) {
            holder.contentLayout
                    .setBackgroundResource(R.drawable.comment_replys_list_item_last_reply);
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // The row background is chosen separately from the content style, so the last row,
        // including a lone reply at position 1, always gets the last-item background.
        if (realPosition == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.comment_reply_item_background);
        } else {
            convertView.setBackgroundResource(R.drawable.comment_item_background);
        }
        convertView.setOnClickListener(new ReplyItemClickListener(this, realPosition));
        return convertView;
    }
}
