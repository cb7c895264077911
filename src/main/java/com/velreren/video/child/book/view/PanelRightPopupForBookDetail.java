/*
 * Shows a right-hand popup, three quarters of the screen wide and full screen high, that requests
 * a card page for one entity and fills the title, author, rating, tags, description, buy button
 * and editor recommendation blocks from it. showPanel shows a mask in the host activity, then the
 * window, then starts a request tagged with this object's hashCode, and then sends a show
 * pingback. dismiss reverses this: it notifies and clears the listener, hides the mask, clears the
 * context and cancels the request by the same tag. Because bindPage returns at once when the
 * context is null, a response that arrives after dismiss changes nothing. The pingback statistics
 * object is shared by every pingback sent here and is created on first use if no caller supplied
 * one.
 */
package com.velreren.video.child.book.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookRightBuyBtn;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DensityUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.regex.PatternSyntaxException;

import org.teldetix.video.view.PaddedImageSpan;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.parser.ParserHolder;
import org.velreren.child.tools.CartoonUrlParamTools;

public class PanelRightPopupForBookDetail extends PopupWindow {
	private Context					context;
	private View					rootView;

	@BindView(R.id.btnUnflod)
	ImageView						btnUnflod;

	@BindView(R.id.titleArea)
	FontTextView					titleArea;
	@BindView(R.id.detailAuthor)
	FontTextView					detailAuthor;

	@BindView(R.id.detailTagGroup)
	LinearLayout					detailTagGroup;

	@BindView(R.id.txtRecommandRate)
	FontTextView					txtRecommandRate;
	@BindView(R.id.ratingRecomand)
	RatingBar						ratingRecomand;
	@BindView(R.id.layoutRecommandRate)
	RelativeLayout					layoutRecommandRate;

	@BindView(R.id.txtBasicInfo)
	FontTextView					txtBasicInfo;
	@BindView(R.id.detailDesc)
	FontTextView					detailDesc;

	@BindView(R.id.viewFloatBtn)
	BookRightBuyBtn					viewFloatBtn;
	@BindView(R.id.editor_recommand_group)
	LinearLayout					editor_recommand_group;

	PanelListener					listener;
	private BabelStatics			pingbackStatics;
	public PanelRightPopupForBookDetail(Context context) {
		this.context = context;
		// Integer math gives three quarters of the screen width; for example, a 1080 px wide
		// screen gives an 810 px panel.
		this.setWidth(ScreenUtils.getScreenWidth(context) * 3 / 4);
		this.setHeight(ScreenUtils.getScreenHeight(context));
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setClippingEnabled(false);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.BookDetailPanelAnim);
		rootView = View.inflate(this.context, R.layout.popup_book_detail_right, null);
		this.setContentView(rootView);
		// Binding has to follow the inflate, because the fields are looked up inside rootView, and
		// the rating bar code below depends on them.
		ButterKnife.bind(this, rootView);
		// 评分条的高度取星星图片的高度
		int baseHeight = 0;
		// If the decode throws, or returns null so that getHeight throws, the exception is caught
		// and baseHeight stays 0, which gives the rating bar zero height.
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.book_detail_rating_star);
			baseHeight = bitmap.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ratingRecomand.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = baseHeight;
		ratingRecomand.setLayoutParams(lp);
	}

	/**
	 * 弹出框打开或者关闭时，控制蒙版的显示隐藏
	 */
	public void setMaskVisible(boolean isShow) {
		// 弹窗边上需要蒙层
		if (context == null) {
			return;
		}
		// The mask lives in the host window and not in the popup, so the context must be an
		// Activity whose layout contains img_mask.
		ImageView maskImg = (ImageView) ((Activity) context)
				.findViewById(R.id.img_mask);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.mask_fade_in);
		// Only showing is animated; hiding switches straight to GONE.
		if (isShow) {
			maskImg.startAnimation(animation);
		}
		maskImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The mask comes before the window and the request before onShow, so the listener hears about
	 * the panel only after the data load has started.
	 */
	public void showPanel(View parent, String entityId) {
		setMaskVisible(true);
		this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
		requestDescription(entityId);
		
		PingbackSender.sendBlockShow(getPingbackStatics(), "book_introduction_float");
		if(listener != null){
			listener.onShow();
		}
	}

	@Override
	public void dismiss() {
		// setMaskVisible runs before context is nulled because it needs the context, and bindPage
		// checks the same field, so a late response is ignored.
		super.dismiss();
		if(listener != null){
			listener.onDismiss();
		}
		listener = null;
		setMaskVisible(false);
		context = null;
		// The tag matches the one used in requestDescription, so this cancels that request.
		HttpManager.getInstance().cancelRequest(hashCode());
		// Any dismissal sends this close pingback, including one that did not come from the close
		// button.
		PingbackSender.sendClick(getPingbackStatics().setBlockId("book_introduction_float")
				.setRseat("close"));
	}

	private void requestDescription(String entityId) {
		HttpRequest<String> httpReq = new HttpRequest<String>();
		// The URL is the base address plus the path, entity_id as given, and the common parameters
		// that appendCommonParams adds.
		StringBuffer sb = new StringBuffer("https://api.example/");
		sb.append("views_bus/3.0/cartoon/pb_desc");
		// 实体id
		sb.append("?entity_id=");
		sb.append(entityId);
		CartoonUrlParamTools.appendCommonParams(sb, AppContext.getContext(), 3);
		httpReq.setUrl(sb.toString());

		// onFail does nothing, so a failed load leaves the views as the layout inflated them.
		HttpManager.getInstance().sendRequest(hashCode(), httpReq,
				new HttpCallback<String>() {

					@Override
					public void onSuccess(int code, String result) {
						bindPage(result);
					}

					@Override
					public void onFail(int code, Object e) {
					}
				});

	}

	/**
	 * Cards are dispatched by subshow_type. 522 shows the buy button and binds its first item, and
	 * 525 appends a recommendation block. 524 with at least two items binds base info from item 0
	 * and details from item 1. Every other card is skipped; for example, a 524 card with one item
	 * does nothing.
	 */
	private void bindPage(String json) {
		if (context == null) {
			return;
		}
		Page page = ParserHolder.getInstance().parse(json);

		if (page == null || CollectionUtils.isNullOrEmpty(page.cards)) {
			return;
		}

		for (Card card : page.cards) {
			if (card.subshow_type == 522) {
				viewFloatBtn.setVisibility(View.VISIBLE);
				if (card.bItems != null && card.bItems.size() > 0) {
					// The item's status string is stored as the button's tag before bindData runs.
					viewFloatBtn.setTag(card.bItems.get(0).getStrOtherInfo(
							"status"));
					viewFloatBtn.bindData(card.bItems.get(0),getPingbackStatics());
				}
				continue;
			} else if (card.subshow_type == 525) {
				addRecommendGroup(card);
				continue;
			} else if (card.subshow_type != 524 || card.bItems == null
					|| card.bItems.size() < 2) {
				continue;
			}

			bindBaseInfo(card.bItems.get(0));
			bindDetailInfo(card.bItems.get(1));
		}

	}

	/**
	 * The title is the first meta text plus a count suffix chosen by entity_type. For example,
	 * meta "X", entity_type "book" and pageCnt "32" give "X (共32页)". "set" and "full_set" use
	 * bookCnt with 本 and 套, and other types get no suffix. The title stays unset when meta is
	 * empty.
	 */
	private void bindBaseInfo(_B bbb) {
		StringBuilder sb = new StringBuilder();
		if (bbb.meta != null && bbb.meta.size() > 0) {
			sb.append(bbb.meta.get(0).text);
			String sumInfo = "";
			String entityType = bbb.getStrOtherInfo("entity_type");
			if ("book".equals(entityType)) {
				sumInfo = bbb.getStrOtherInfo("pageCnt");
				sb.append(" (共");
				sb.append(sumInfo);
				sb.append("页)");
			} else if ("set".equals(entityType)) {
				sumInfo = bbb.getStrOtherInfo("bookCnt");
				sb.append(" (共");
				sb.append(sumInfo);
				sb.append("本)");
			} else if ("full_set".equals(entityType)) {
				sumInfo = bbb.getStrOtherInfo("bookCnt");
				sb.append(" (共");
				sb.append(sumInfo);
				sb.append("套)");
			}
			titleArea.setText(sb.toString());
		}

		// This builds "A 著，B 译"; with only a translator, the text starts with "，".
		StringBuilder sbAuthor = new StringBuilder();
		if (!StringUtils.isEmpty(bbb.getStrOtherInfo("author"))) {
			sbAuthor.append(bbb.getStrOtherInfo("author").trim());
			sbAuthor.append(" 著");
		}
		if (!StringUtils.isEmpty(bbb.getStrOtherInfo("translator"))) {
			sbAuthor.append("，");
			sbAuthor.append(bbb.getStrOtherInfo("translator").trim());
			sbAuthor.append(" 译");
		}
		detailAuthor.setText(sbAuthor.toString());

		// 评分
		ratingRecomand.setRating(StringUtils.parseFloat(
				bbb.getStrOtherInfo("score"), 4.0f));

		// bindTags is called last, after the title, author and rating are set.
		bindTags(bbb);
	}

	/**
	 * Tags come from a comma-separated string; at most the first three are shown, each centred
	 * with a 6 dp right margin. For example, "a,b,c,d" shows a, b and c.
	 */
	private void bindTags(_B bbb) {
		// 标签
		String tag = bbb.getStrOtherInfo("tags");
		// split drops trailing empty strings, so "," gives an empty array and the method returns
		// early, while "" gives one empty tag.
		String[] tags = tag.split(",");

		// Old tags are removed first so that a rebind does not stack them; the group is only ever
		// made visible here, never hidden.
		if (this.detailTagGroup.getChildCount() > 0) {
			this.detailTagGroup.removeAllViews();
		}
		if (CollectionUtils.isArrayNullOrEmpty(tags)) {
			return;
		} else {
			this.detailTagGroup.setVisibility(View.VISIBLE);
		}

		int tagSize = Math.min(tags.length, 3);

		for (int i = 0; i < tagSize; i++) {
			// xml to view
			FontTextView tv = (FontTextView) View.inflate(context,
					R.layout.item_book_detail_tag, null);
			tv.setText(tags[i]);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

			layoutParams.rightMargin = DensityUtils.dip2px(context, 6);
			tv.setGravity(Gravity.CENTER);
			this.detailTagGroup.addView(tv, layoutParams);
		}
	}

	private void bindDetailInfo(_B bbb) {
		// 基础信息说明
		if (bbb.meta != null && bbb.meta.size() > 0) {
			txtBasicInfo.setText(bbb.meta.get(0).text);
		}

		// 描述信息
		appendLines(detailDesc, bbb.getStrOtherInfo("detailInfo"), true);
	}

	/**
	 * Each type 525 card inflates a new block and appends it to the group. Its heading comes from
	 * top_banner.card_name, and each item adds "title\ncontent" through appendLines in
	 * non-description mode.
	 */
	private void addRecommendGroup(Card page) {
		View view = View.inflate(context, R.layout.item_book_editor_recommend, null);
		editor_recommand_group.addView(view);
		TextView quality = (TextView) view.findViewById(R.id.txt_recommend_title);
		if (page.top_banner != null) {
			quality.setText(page.top_banner.card_name);
		}
		if (page.bItems == null || page.bItems.size() == 0) {
			return;
		}
		TextView content = (TextView) view.findViewById(R.id.txt_recommend_content);
		StringBuilder sb = new StringBuilder();
		for (_B bbb : page.bItems) {
			sb.setLength(0);
			sb.append(bbb.getStrOtherInfo("title"));
			sb.append("\n");
			sb.append(bbb.getStrOtherInfo("content"));
			appendLines(content, sb.toString(), false);
		}
	}

	private void appendLines(TextView textView, String textStr,
			boolean isDescription) {
		if (StringUtils.isEmpty(textStr)) {
			return;
		}
		String[] li_info;
		try{
			li_info = textStr.split("\\n");
		}catch (PatternSyntaxException e) {
			e.printStackTrace();
			return;
		}
		textView.setLineSpacing(0, 1.2f);
		for (int i = 0; i < li_info.length; i++) {

			if (li_info[i].trim().length() <= 0) {
				continue;
			}
			SpannableString span = new SpannableString("icon ");

			Drawable d = context.getResources().getDrawable(R.drawable.book_detail_line_icon);
			// A drawable with no bounds has no size when drawn, so its intrinsic size is set here.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			span.setSpan(new PaddedImageSpan(d), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (i == 0) {
				if (isDescription) {
					textView.append(span);
				}
			} else {
				textView.append(span);
			}
			if (isDescription || i != 0) {
				textView.append(li_info[i]);
				textView.append("\n");
			} else {
				textView.append("\n");
				textView.append(li_info[i]);
				textView.append("\n");
			}

		}
	}

	/**
	 * Reached through the click listener that the view binding class installs on btnUnflod.
	 */
	@OnClick(R.id.btnUnflod)
	public void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.btnUnflod){
			this.dismiss();
		}
	}
	
	public void setPingbackStatics(BabelStatics pingback){
		this.pingbackStatics = pingback;
	}
	
	/**
	 * Created lazily so that pingbacks still work when setPingbackStatics was never called; the
	 * same object is reused afterwards.
	 */
	private BabelStatics getPingbackStatics(){
		if(pingbackStatics == null){
			pingbackStatics = new BabelStatics();
		}
		return pingbackStatics;
	}
	
	/**
	 * 弹窗本身的信息监听
	 *
	 */
	public interface PanelListener{
		public void onShow();
		public void onDismiss();
	}
	
	/**
	 * dismiss clears the listener, so a panel shown again needs setListener called again.
	 */
	public void setListener(PanelListener listener){
		this.listener = listener;
	}
}
