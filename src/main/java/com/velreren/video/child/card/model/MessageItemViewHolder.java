/*
 * Shows one conversation row in a message center list and opens that conversation's detail page
 * when tapped. bindView fills the row and stores the notice as the tag of the icon, and onClick
 * reads that tag back and passes it to openDetail. The click listener is wrapped in a throttle, so
 * rapid taps are dropped. Opening checks the network first, sends a click event, then routes to a
 * detail page whose name depends on the phone rebuild flag and the screen size.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.message.model.Notice;

import app.pingback3.PingbackHelper;

import org.velreren.video.router.intent.QYIntent;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;

@ViewHolder(mType = 1235, mLayoutId = R.layout.item_message_item)
public class MessageItemViewHolder extends BaseNewViewHolder<Notice> {

    FrescoImageView iconView;
    TextView titleText;
    TextView contentText;
    TextView timeText;
    TextView unreadText;

    public MessageItemViewHolder(Context context, View root) {
        super(context, root);
        iconView = root.findViewById(R.id.iv_icon);
        titleText = root.findViewById(R.id.tv_name);
        contentText = root.findViewById(R.id.tv_content);
        timeText = root.findViewById(R.id.tv_time);
        unreadText = root.findViewById(R.id.tv_msg_number);
        root.findViewById(R.id.rl_msg_content).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        initIfEnabled(root);
    }

    private void initIfEnabled(View root) {
        if (!DeviceUtils2.isLargeScreen()) return;
        initSubviews();
    }

    private void initSubviews() {

    }


    private void openDetail(Notice notice) {
        // The interception is shown when the network is off, and the detail page opens only
        // when it is on.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
            return;
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics
                ,notice.getBlock()
                ,notice.getRseat()).setIndex(1));

        // For example, with the rebuild flag on and a small screen the page becomes
        // "message_center_detail_nphone"; on a large screen, or with the flag off, it stays
        // "message_center_detail".
        String pageName = "message_center_detail";
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()){
            pageName += "_nphone";
        }

        QYIntent intent = new QYIntent("iqiyi://router/comic/" + pageName);
        // The detail page receives the notice account, the title and the page name as route
        // parameters.
        intent.withParams("notice_account", notice.getNotice_account());
        intent.withParams("page_title", notice.getTitle());
        intent.withParams("rpage", notice.getRpage());
        CartoonRouterUtils.startIntent(mContext, intent);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.rl_msg_content:
                openDetail((Notice) iconView.getTag());
                // The unread badge is hidden after every tap, including an offline one, because
                // openDetail returns nothing to tell whether the page opened.
                unreadText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void bindView(Notice notice, int position) {
        super.bindView(notice, position);
        if (notice != null) {
            iconView.setImageUrl(notice.getIcon());
            iconView.setTag(notice);
            titleText.setText(notice.getTitle());
            contentText.setText(notice.getContent());
            timeText.setText(notice.getTime());
            // The badge text comes from a separate display string rather than the count itself,
            // and a count of zero or below hides the badge.
            if (notice.getUnread_count() > 0) {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(notice.getUnread_count_show());
            } else {
                unreadText.setVisibility(View.GONE);
            }
            // A block display event is sent on every bind of a non-null notice.
            PingbackHelper.sendBlock(mBabelStatics,notice.getBlock());
        }
    }
}
