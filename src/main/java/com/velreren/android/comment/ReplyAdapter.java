/*
 * List adapter that shows one comment with its replies. Row 0 is a fixed title, row 1 is the
 * comment itself, drawn by bindHeader, and every later row is one reply. Reply rows reuse recycled
 * views through a holder kept in the view tag. The shared holder field is set by createViewHolder
 * or taken from that tag. Click listeners made on each bind carry the adapter and the row
 * position. fillReply fills a new reply with the logged-in user's details and the current time.
 */
package com.velreren.android.comment;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.android.bitmapfun.ui.RoundImageView;
import com.velreren.video.cardview.CellListGroup;
import com.velreren.video.cardview.CellObject;
import com.velreren.video.cardview.event.CardListenerEvent;

import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.card.model.item.CommentInfo;
import org.velreren.basecore.card.model.item.CommentReply;
import org.velreren.basecore.card.model.item.CommentUser;
import org.velreren.basecore.imageloader.BitMapManager;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 指定要监听onClick事件的List的Item适配器<br/>
 *
 */
public class ReplyAdapter extends BaseAdapter {

	CommentInfo comment;
	List<CommentReply> replies;
	Activity activity;
	CellObject cardEvent = new CellObject();
	CellListGroup cardEventGroup = new CellListGroup();
	DonglePage cardAction = null;
	String replyTag;
	/**
	 * Drives the selected state of the heart icon in the header row.
	 */
	boolean liked = false;
	boolean allowClick = true;
	/**
	 * Only ever true in the shown code; it sets reply button visibility and whether rows take
	 * clicks.
	 */
	private boolean showReplyButton = true;
	boolean flagM = true;
	Handler handler;
	private BitMapManager imageManager ;
	
	public ReplyAdapter(Activity activity, CommentInfo comment, boolean allowClick) {

		// The handler is built with a reference back to this adapter.
		this.handler = new AmountTextWatcher(this);
		this.activity = activity;
		this.comment = comment;
		this.allowClick = allowClick;
		imageManager = new BitMapManager(activity);
	}
	
	public void setReplies(List<CommentReply> replies) {
		this.replies = replies;
	}

	@Override
	public int getCount() {
		// Two fixed rows plus one per reply. Example: 3 replies give 5 rows. A null comment or an
		// empty reply list gives 0, so the list stays blank.
		if (comment != null  && replies != null && replies.size() > 0)
			return 2 + replies.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Rows 0 and 1 are inflated fresh on every bind and get no tag. That is why reply rows
		// must check the tag of a recycled view.
		if (position == 0) {
			view = LayoutInflater.from(activity).inflate(
					ResourceUtils.getLayoutId("one_row_one_card_title_layout"), null);
			((TextView) view.findViewById(ResourceUtils.getViewId("title1")))
					.setText("查看全部回复");
			view.setBackgroundResource(ResourceUtils.getDrawableId("phone_card_style_bg_top"));
		} else if (position == 1) {
			view = LayoutInflater.from(activity).inflate(
					ResourceUtils.getLayoutId("one_row_comment_more_title_layout"), null);
			bindHeader(view, position);
			view.setBackgroundResource(ResourceUtils
					.getDrawableId("phone_card_style_bg_middle"));
			if (showReplyButton) {
				view.setOnClickListener(new AmountClearClickListener(this,position));
			} else {
				view.setOnClickListener(null);
			}

		} else {
			if (convertView == null) {
				view = createViewHolder();
			} else {
				// A recycled title or header row has no holder tag, so a new reply view is built
				// instead of reusing it.
				if (convertView.getTag() == null) {
					view = createViewHolder();
				} else {
					view = convertView;
					// The shared holder field is reassigned on every reply bind, so binds must run
					// one at a time on the UI thread.
					holder = (PhoneSafeDialogOkListener) convertView.getTag();
				}
			}
			
			// Reply index is position − 2 because the first two rows are the title and the
			// comment. The icon URL goes into the view tag before loadImage is called.
			holder.iconImage.setTag(replies.get(position-2).user.icon);
			imageManager.loadImage(holder.iconImage, 0, null);
			holder.nameText.setText(replies.get(position-2).user.name);
			
			// Only when replyTo is non-null and empty does the content get the reply prefix, and
			// only if it does not already start with it. Any other replyTo shows the content
			// unchanged.
			if(replies.get(position-2).replyTo!=null && replies.get(position-2).replyTo.equals("")) {
				if(replies.get(position-2).content.startsWith("回复")) {
					holder.contentText.setText(replies.get(position-2).content);
				}else {
					holder.contentText.setText("回复："+replies.get(position-2).content);
				}
			}else {
				holder.contentText.setText(replies.get(position-2).content);
			}
			
			// addTime is in seconds, as fillReply sets it, and it is formatted against the current
			// time in milliseconds.
			holder.dateText.setText(StringUtils2.formatTime(
					System.currentTimeMillis(),
					replies.get(position-2).addTime));

			holder.replyButton.setOnClickListener(new ReplyClickListener(this,position));
			holder.iconLayout.setTag(new CardListenerEvent.EventData(
					CardListenerEvent.EventData.EventCode.START_SOMEONE,
					new StartSomeoneListener(this), replies.get(position-2).user.uid));
			holder.iconLayout.setOnClickListener(new PopupCallback(activity, new Handler() ,allowClick));
			
			// With a single reply, position 2 is also the last row, so the top branch wins and the
			// bottom styling of this block is never applied.
			if (position == 2) {
				holder.replyLayout.setBackgroundResource(ResourceUtils
						.getDrawableId("reply_card_style_bg_top"));
				holder.dividerLine.setVisibility(View.VISIBLE);
				holder.dividerLine2.setVisibility(View.GONE);
			} else if (position > 2 && position < getCount() - 1) {
				holder.replyLayout.setBackgroundResource(ResourceUtils
						.getDrawableId("reply_card_style_bg_middle"));
				holder.dividerLine.setVisibility(View.VISIBLE);
				holder.dividerLine2.setVisibility(View.GONE);
			} else if (position == getCount() - 1) {
				holder.replyLayout.setBackgroundResource(ResourceUtils
						.getDrawableId("reply_card_style_bg_bottom"));
				holder.dividerLine.setVisibility(View.INVISIBLE);
				holder.dividerLine2.setVisibility(View.VISIBLE);
			}
			// Separate from the inner layout: only the outer view of the last row gets the card's
			// bottom background.
			if (position == getCount() - 1) {
				view.setBackgroundResource(ResourceUtils
						.getDrawableId("phone_card_style_bg_bottom"));
			} else {
				view.setBackgroundResource(ResourceUtils
						.getDrawableId("phone_card_style_bg_middle"));
			}

			if (showReplyButton) {
				view.setOnClickListener(new ItemClickListener(this,position));
			} else {
				view.setOnClickListener(null);
			}
		}

		return view;
	}

	/**
	 * comment.user and comment.counts must be non-null, since every field is read from them
	 * without checks.
	 */
	public void bindHeader(View view, final int pos) {
		
		LinearLayout ots =(LinearLayout)view.findViewById(ResourceUtils.getViewId("ugc_use_icon_layout"));
		ots.setTag(new CardListenerEvent.EventData(
				CardListenerEvent.EventData.EventCode.START_SOMEONE,
				new StartSomeoneListener(this), comment.user.uid));
		ots.setOnClickListener(new PopupCallback(activity, new Handler() ,allowClick));
		
		RoundImageView icon = (RoundImageView)view.findViewById(ResourceUtils.getViewId("ugc_use_icon_image"));
		icon.setTag(comment.user.icon);
		imageManager.loadImage(icon, 0, null);
		
		((TextView) view.findViewById(ResourceUtils.getViewId("ugc_use_name"))).setText(comment.user.name);
		((TextView) view.findViewById(ResourceUtils.getViewId("comment_attion_count"))).setText(comment.counts.likeCount+"");

		ImageView attion = ((ImageView)view.findViewById(ResourceUtils.getViewId("comment_attion_heart")));
		
		if(liked) {
			attion.setSelected(true);
		}else{
			attion.setSelected(false);
		}
		((TextView) view.findViewById(ResourceUtils.getViewId("comment_content"))).setText(comment.content);
		((TextView) view.findViewById(ResourceUtils.getViewId("comment_date"))).setText(StringUtils2.formatTime(
				System.currentTimeMillis(),
				comment.addTime));

		ImageView com = (ImageView)view.findViewById(ResourceUtils.getViewId("comment_reply_button"));
		// The listener is attached even when the button is made invisible below.
		com.setOnClickListener(new ReplyDialogClickListener(this,pos));
		if (showReplyButton) {
			com.setVisibility(View.VISIBLE);
		} else {
			com.setVisibility(View.INVISIBLE);
		}
		
		LinearLayout l = (LinearLayout) view.findViewById(ResourceUtils
				.getViewId("commentAttionlayout"));
		l.setOnClickListener(new AttionClickListener(this));
		
		view.findViewById(ResourceUtils.getViewId("phone_category_detail_rec_divider_line"))
				.setVisibility(View.INVISIBLE);
	}

	private PhoneSafeDialogOkListener holder;

	/**
	 * Inflates one reply row, caches its subviews in a new holder, and stores that holder in the
	 * view tag. It also replaces the shared holder field that getView uses right after.
	 */
	public View createViewHolder() {
		holder = new PhoneSafeDialogOkListener(this);
		View	view = LayoutInflater.from(activity).inflate(
						ResourceUtils.getLayoutId("one_row_comment_reply_more_title_layout"), null);
		holder.iconImage = (ImageView) view.findViewById(ResourceUtils.getViewId("ugc_use_icon_image"));
		holder.nameText  = (TextView) view
		.findViewById(ResourceUtils.getViewId("ugc_use_name"));
		holder.contentText = (TextView) view
				.findViewById(ResourceUtils.getViewId("comment_content"));
		holder.dateText = (TextView) view.findViewById(ResourceUtils
				.getViewId("comment_date"));
		holder.replyButton = (ImageView) view
		.findViewById(ResourceUtils.getViewId("comment_reply_button"));
		if (showReplyButton) {
			holder.replyButton.setVisibility(View.VISIBLE);
		} else {
			holder.replyButton.setVisibility(View.INVISIBLE);
		}
		holder.iconLayout = (LinearLayout) view.findViewById(ResourceUtils
				.getViewId("ugc_use_icon_layout"));
		holder.dividerLine = view.findViewById(ResourceUtils.getViewId("phone_category_detail_rec_divider_line"));
		holder.dividerLine2 = view.findViewById(ResourceUtils.getViewId("phone_category_detail_rec_divider_line2"));
		holder.replyLayout =  view.findViewById(ResourceUtils.getViewId("replyLayout"));
		
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Example: at 5000123 ms the reply id is "5000123" and addTime is 5000 seconds. Likes and
	 * reply count start at "0". Without a login response the user gets a placeholder name and an
	 * empty icon, and uid is left unset.
	 */
	public void fillReply(CommentReply reply, String content) {

		CommentUser user = new CommentUser();
		long createtime_sec = System
				.currentTimeMillis();

		if (QYVideoLib.getUserInfo()!=null
				&& QYVideoLib.getUserInfo().getLoginResponse() != null) {
			user.name = QYVideoLib.getUserInfo()
					.getLoginResponse().uname;
			user.icon = QYVideoLib.getUserInfo()
					.getLoginResponse().icon;
			user.uid = QYVideoLib.getUserInfo()
					.getLoginResponse().getUserId();

		} else {
			user.name = "匿名用户";
			user.icon = "";
		}
		reply.user = user;
		reply.content = content;
		reply.id = StringUtils2.toStr(
				createtime_sec, "0");
		reply.likes = "0";
		reply.replyNum = "0";
		reply.addTime = (int) (createtime_sec / 1000);

	}
}
