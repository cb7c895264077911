/*
 * Shows one entry on a message detail page, either as a plain notice banner or as a clickable item
 * with an icon, an optional image, text and a time. bindView picks the layout by type, and for
 * clickable items it stores the item as the tag of the click layout and sends a block display
 * event. onClick reads that tag back and sends a click event. When the item has a click event,
 * onClick wraps it in a minimal card item so the shared ad click handler can act on it.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.message.model.NoticeDetail;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mType = 1236, mLayoutId = R.layout.item_message_detail_item)
public class MessageDetailItemViewHolder extends BaseNewViewHolder<NoticeDetail> {


    FrescoImageView iconView;
    FrescoImageView imageView;
    LinearLayout noticeLayout;
    TextView timeText;
    FontTextView contentText;
    LinearLayout clickLayout;

    public MessageDetailItemViewHolder(Context context, View root) {
        super(context, root);
        iconView = root.findViewById(R.id.iv_icon);
        imageView = root.findViewById(R.id.iv_image);
        noticeLayout = root.findViewById(R.id.layout_notice);
        timeText = root.findViewById(R.id.tv_notice_time);
        contentText = root.findViewById(R.id.tv_notice_content);
        clickLayout = root.findViewById(R.id.layout_servicedetail_item);
        // Only the clickable layout gets the listener, so the id check in onClick guards the one
        // view it can receive.
        clickLayout.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.layout_servicedetail_item) {
            return;
        }
        // A null tag, as on a holder never bound to a clickable item, ends the click here.
        NoticeDetail noticeDetail = (NoticeDetail) v.getTag();
        if (noticeDetail == null) {
            return;
        }
        // This one statistics object, with index 1, is sent as the click event and is also passed
        // to the click handler.
        BabelStatics staicstics = PingbackHelper.cloneWithPageAndBlock(mBabelStatics, noticeDetail.getBlock(),noticeDetail.getRseat()).setIndex(1);
        PingbackHelper.sendEventWithRandom(staicstics);
        _B cardItem = new _B();
        cardItem.click_event = noticeDetail.getClickEvent();
        // Without a click event only the click statistic is sent, and nothing opens.
        if(noticeDetail.getClickEvent() != null){
            // Missing event data is filled in with an empty object. This changes the notice's own
            // event in place, so later clicks see the filled one.
            if (noticeDetail.getClickEvent().data == null) {
                noticeDetail.getClickEvent().data =  new EVENT.Data();
            }
            EventStatistics statistics = new EventStatistics();
            statistics.block = noticeDetail.getBlock();
            statistics.rseat = noticeDetail.getRseat();
            cardItem.click_event.eventStatistics = statistics;
            // The card carries the notice's block as both its id and its statistics block, and the
            // event statistics carry block and rseat, so the handler can report the click under
            // the same names.
            Card card = new Card();
            CardStatistics cardStatistics = new CardStatistics();
            cardStatistics.block = noticeDetail.getBlock();
            card.statistics = cardStatistics;
            cardItem.card = card;
            card.id = noticeDetail.getBlock();
            cardItem.other = noticeDetail.getOther();
            AdClickHandler.getInstance().handleClick(mContext,cardItem,staicstics);

        }
    }

    @Override
    protected void bindView(NoticeDetail data, int position) {
        super.bindView(data, position);
        // Type 1 shows only the notice banner and hides the time; every other type shows the
        // clickable item.
        if(data.getType() == 1){
            noticeLayout.setVisibility(View.VISIBLE);
            clickLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        }else{
            noticeLayout.setVisibility(View.GONE);
            clickLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            iconView.setImageUrl(data.getIcon());
            // The extra image is shown only when the item has an image value, and it is hidden
            // otherwise so a recycled row does not keep the last image.
            if(!StringUtils.isNullString(data.getImage())){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrl(data.getImage());
            }else{
                imageView.setVisibility(View.GONE);
            }
            contentText.setText(data.getContent());
            timeText.setText(data.getTime());
            clickLayout.setTag(data);
            PingbackHelper.sendBlock(mBabelStatics,data.getBlock());
        }
    }
}
