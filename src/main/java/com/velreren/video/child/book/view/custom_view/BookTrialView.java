/*
 * Shows the end-of-trial panel for a picture book over a host layout, with a cover, a title, up to
 * three tags, description rows and buy, share, home and close actions. show() must run first. It
 * fills every widget from BookDetailData, speaks a prompt, adds the view to the parent once, and
 * stores the book id and pingback data that the click handlers later read. Each click sends a
 * click pingback before acting. Sharing builds ShareParams from the PbInfo held in the share
 * button's tag. dismiss() undoes what show() and shareBook() set up: the animation, the speech,
 * the attachment and the share listener.
 */
package com.velreren.video.child.book.view.custom_view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.AiSearchHelper;
import app.globals.AppContext;
import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.BookDetailData;
import com.velreren.video.child.book.entity.BookDetailData.PbInfo;
import com.velreren.video.child.book.pageflip.BookReadingActivity;
import com.velreren.video.child.book.router.BookHomeLauncher;
import com.velreren.video.child.book.widget.BookCommonItemView;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.share.ShareHelper;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ClientParamUtils;
import com.velreren.video.child.utils.DensityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.share.bean.ShareParams;

/**
 * 绘本试读结束页
 *
 */
public class BookTrialView extends RelativeLayout {
    @BindView(R.id.book_img)
    BookCommonItemView book_img;
    @BindView(R.id.book_title)
    TextView book_title;

    @BindView(R.id.btn_buy)
    TextView btn_buy;
    @BindView(R.id.btn_share)
    TextView btn_share;
    @BindView(R.id.gray_holder)
    ImageView gray_holder;
    @BindView(R.id.tv_book_enter)
    TextView tv_book_enter;

    /**
     * Hint animation on the share button, created by playHintAnimation and cancelled and cleared
     * by dismiss().
     */
    AnimatorSet animator;
    BookDetailData bookDetail;
    /**
     * bookId and pingbackStatics are set only at the end of a successful show(), so they stay null
     * until then; the click handlers and the share request use the values from the most recent
     * call.
     */
    private String bookId;
    private BabelStatics pingbackStatics;
    /**
     * Kept after shareBook() so that dismiss() can detach the TrialShareResultListener, which was
     * built around this view.
     */
    private ShareParams.Builder shareBuilder;

    @BindView(R.id.ll_des_group)
    LinearLayout ll_des_group;
    @BindView(R.id.ll_tag_group)
    LinearLayout ll_tag_group;

    /**
     * Every constructor inflates book_trial_view with this view as the root, so the layout's
     * children attach directly to it, and then binds the annotated fields and click handlers.
     */
    public BookTrialView(Context context) {
        super(context);
        ButterKnife.bind(this, LayoutInflater.from(getContext())
                .inflate(R.layout.book_trial_view, this));
    }


    public BookTrialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(getContext())
                .inflate(R.layout.book_trial_view, this));
    }

    public BookTrialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(getContext())
                .inflate(R.layout.book_trial_view, this));
    }

    /**
     * bookDetail is assigned before the null check. A detail with no PbInfo therefore returns
     * without changing the widgets, yet it still replaces the book that shareBook() reads.
     */
    public void show(BookDetailData bookDetailData, ViewGroup parent, String id, BabelStatics statics) {
        bookDetail = bookDetailData;
        if(bookDetail == null || bookDetail.getPbInfo() == null){
            return;
        }
        PbInfo pbInfo = bookDetailData.getPbInfo();
        book_img.setBackgroundUrl(pbInfo.getImg());
        String title = pbInfo.getTitle();
        // Appends the page count in full-width brackets only when it is positive, for example a
        // title "X" with 12 pages becomes "X（共12页）", while 0 pages leaves "X".
        if (bookDetail.getPageCnt() > 0) {
            title = title + "（" + "共" + bookDetail.getPageCnt() + "页" + "）";
        }
        book_title.setText(title);
        // The share button shows only when the book allows sharing and the device supports it.
        // Each branch speaks its own end-of-trial prompt.
        if (pbInfo.isShowShare() && ActivityUtils.isShareSupported(AppContext.getContext())) {
            btn_share.setVisibility(View.VISIBLE);
            AiSearchHelper.speak("试读结束，分享还可以继续看哦");
        } else {
            // With the share button hidden, the buy button is given the fixed
            // trial_buy_button_width. The cast requires btn_buy to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_buy.getLayoutParams();
            params.width = getResources().getDimensionPixelOffset(R.dimen.trial_buy_button_width);
            btn_buy.setLayoutParams(params);
            AiSearchHelper.speak("试读结束啦");
            btn_share.setVisibility(View.GONE);
        }
        // Only "viptrial" and "trial" relabel the buy button. Any other status keeps whatever text
        // the layout or an earlier show() call left.
        if (bookDetail.getChargeStatus().equals("viptrial")) {
            btn_buy.setText("开通会员");
        } else if (bookDetail.getChargeStatus().equals("trial")) {
            btn_buy.setText("直接购买");
        }
        // The click handler reads the PbInfo back from this tag, so no separate field is needed
        // for it.
        btn_share.setTag(pbInfo);
        addTags(pbInfo.getTags());
        addDescriptions(pbInfo.getDetailInfo());
        // The view is attached and the show pingback is sent only on the first call. Later calls
        // for the same parent only refresh the content.
        if (parent.indexOfChild(this) == -1) {
            parent.addView(this);
            PingbackSender.sendShowPingback(statics, "book_trial");
        }
        this.bookId = id;
        this.pingbackStatics = statics;

        playHintAnimation(btn_share);
    }

    private void addDescriptions(List<PbInfo.DetailInfo> detailInfos) {
        // An empty or null list returns here and leaves earlier rows and the group's visibility as
        // they were.
        if (CollectionUtils.isEmpty(detailInfos)) {
            return;
        }
        // Clears rows from a previous show() so repeated calls do not stack duplicates.
        if (ll_des_group.getChildCount() > 0) {
            ll_des_group.removeAllViews();
        }
        ll_des_group.setVisibility(VISIBLE);
        for (int i = 0; i < detailInfos.size(); i++) {
            addDescription(detailInfos.get(i));
        }
    }

    /**
     * Each detail adds two rows: a title with an icon sized trial_des_indent square, and a content
     * line whose left margin is that same dimension.
     */
    private void addDescription(PbInfo.DetailInfo detailInfo) {
        FontTextView title = new FontTextView(getContext());
        title.setText(detailInfo.getTitle());
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trial_des_icon, 0, 0, 0);
        title.setDrawableWidth(getResources().getDimensionPixelOffset(R.dimen.trial_des_indent));
        title.setDrawableHeight(getResources().getDimensionPixelOffset(R.dimen.trial_des_indent));
        // The size is passed in pixels because getDimensionPixelOffset has already converted the
        // dimension, so it is not scaled a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.trial_des_text_size));
        title.setTextColor(Color.WHITE);
        ll_des_group.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FontTextView content = new FontTextView(getContext());
        content.setText(detailInfo.getContent());
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.trial_des_text_size));
        content.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.trial_des_indent);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.trial_des_top_margin);
        ll_des_group.addView(content, params);
    }

    /**
     * 添加标签列表
     *
     * @param tags
     */
    private void addTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        if (ll_tag_group.getChildCount() > 0) {
            ll_tag_group.removeAllViews();
        }
        ll_tag_group.setVisibility(VISIBLE);
        // 最多添加3个标签
        int count = Math.min(tags.size(), 3);
        for (int i = 0; i < count; i++) {
            addTag(tags.get(i));
        }
    }

    private void addTag(String tag) {
        // The item is inflated with no parent, so it gets its layout params here: full group
        // height and a 6dp right margin.
        FontTextView textView = (FontTextView) View.inflate(getContext(), R.layout.book_trial_tag_item, null);
        textView.setText(tag);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.trial_tag_bg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dip2px(getContext(), 6.0f);
        textView.setGravity(Gravity.CENTER);
        ll_tag_group.addView(textView, params);
    }

    /**
     * Each branch first sends a click pingback under the "book_trial" block, using the statistics
     * stored by show().
     */
    @OnClick({R.id.btn_buy, R.id.btn_share, R.id.tv_book_enter, R.id.btn_close})
    void onClick(View view) {
        //购买或者开通会员
        if (view.getId() == R.id.btn_buy) {
            // 绘本详情，试读结束，开通会员，购买||分享并继续阅读||回首页||关闭
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(pingbackStatics, "book_trial", "book_trial_buy"));
            // Buying is only signalled by posting event id 4124 on the event bus; this view does
            // nothing else for it.
            EventBusUtils.post(new EventBuilder<Object>().setEventId(4124));
        }
        //分享
        else if (view.getId() == R.id.btn_share) {
            // 绘本详情，试读结束，开通会员，购买||分享并继续阅读||回首页||关闭
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(pingbackStatics, "book_trial", "book_trial_share"));
            // Passes the PbInfo stored by show() as the tag; shareBook returns if that tag is
            // null.
            shareBook((PbInfo) view.getTag());
        }
        //去首页
        else if (view.getId() == R.id.tv_book_enter) {
            // 绘本详情，试读结束，开通会员，购买||分享并继续阅读||回首页||关闭
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(pingbackStatics, "book_trial", "book_trial_home"));
            // The host activity is finished first, and then the home screen is launched from the
            // same context.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            BookHomeLauncher.launch(getContext());
        }
        //关闭.调用宿主方法
        else if (view.getId() == R.id.btn_close) {
            // 绘本详情，试读结束，开通会员，购买||分享并继续阅读||回首页||关闭
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(pingbackStatics, "book_trial", "close"));
            //在阅读界面时，使用关闭按钮关闭
            if (getContext() instanceof BookReadingActivity) {
                ((BookReadingActivity) getContext()).hideTrialView();
            }
            // Inside BookReadingActivity the host is told to hide the panel first, and then the
            // view removes itself.
            dismiss();
        }
    }

    /**
     * Each step checks its own state, so a second call after removal finds nothing left to cancel,
     * stop or detach.
     */
    public void dismiss() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Speech is stopped only when the view is still attached.
        if (getParent() != null) {
            AiSearchHelper.stop();
            ((ViewGroup) getParent()).removeView(this);
        }
        if (shareBuilder != null) {
            shareBuilder.shareResultListener(null);
        }
    }

    private void shareBook(PbInfo item) {
        // Needs both the detail from show() and the tagged PbInfo.
        if(bookDetail == null || item == null){
            return;
        }
        // For example, share URL "u", book id "7" and play count 3 give
        // "u?pageType=book&book_id=7&read_book_num=3&c_n=" followed by the client name.
        String shareUrl = item.getShareUrl() + "?pageType=book&book_id=" + bookId + "&read_book_num=" + bookDetail.getPlayCount()
                + "&c_n=" + ClientParamUtils.getClientName(true);
        shareBuilder = new ShareParams.Builder();
        // A play count of 0 or less is shown as 1 in the share title.
        shareBuilder.platfrom("wechat_pyq").title("我在星星童书阅读完成了第"
                + (bookDetail.getPlayCount() > 0 ? bookDetail.getPlayCount() : 1)
                + "本书《" + item.getTitle() + "》，推荐给你")
                .description("儿童版星星视频，免费看动画、绘本、学知识，2亿小朋友的共同选择，邀你一起来！")
                .imgUrl(item.getImg())
                .shareType("webpage").url(shareUrl).shareResultListener(new TrialShareResultListener(this));
        ShareHelper.share(getContext(), shareBuilder.build());
    }

    // 请求绘本分享接口
    final void requestShareUrl() {
        // Without a book id nothing is sent. Otherwise the pb_share URL gets entity_id and the
        // common parameters and is sent keyed by the host context's hash code, and PbShareCallback
        // receives this view.
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        HttpRequest request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://books.example/");
        sb.append("views_bus/3.0/cartoon/pb_share");
        sb.append("?entity_id=");
        sb.append(bookId);
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance()
                .sendRequest(getContext().hashCode(), request, new PbShareCallback(this), new Object[0]);
    }


    private void playHintAnimation(View animTarget) {
        // Without a context the animation is not loaded and animator keeps its previous value.
        if (getContext() == null) {
            return;
        }
        animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.trial_share_hint);
        // setDuration on an AnimatorSet applies 700 ms to every child animation and overrides the
        // durations in the resource.
        animator.setDuration(700);
        animator.setTarget(animTarget);
        animator.start();
    }
}
