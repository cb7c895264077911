/*
 * Shows a RecyclerView entry card whose click is handled by AdClickHandler. The constructor sizes
 * the item from the screen height, binds clicks through ButterKnife and sends two show pingbacks.
 * A click on the entrance container sends two click pingbacks. It then passes a newly built _B
 * item to AdClickHandler together with the stored context.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import ad.click.AdClickHandler;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenInfo;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class EnglishEntryViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public EnglishEntryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        applyLayoutSize(itemView);
        ButterKnife.bind(this, itemView);
        sendShowPingback();
    }

    private void applyLayoutSize(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Height is the screen height minus 30dp top and bottom, which gives 630 on a 720px screen
        // when 30dp is 45px.
        layoutParams.height = ScreenInfo.getInstance().getScreenHeight() - itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp) * 2;
        // Width keeps a 684:644 ratio, so a height of 630 gives 630*684/644 = 669 after integer
        // division.
        layoutParams.width = layoutParams.height * 684 / 644;

        itemView.setLayoutParams(layoutParams);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.english_entrance_container:
                sendClickPingback();
                // Only click_event is set on a new _B, with type 20 and a Data whose open_type is
                // 2; every other field keeps its default.
                _B tmpB = new _B();
                tmpB.click_event = new EVENT();
                tmpB.click_event.type = 20;
                EVENT.Data data = new EVENT.Data();
                data.open_type = 2;
                tmpB.click_event.data = data;
                AdClickHandler.getInstance().handleClick(context, tmpB, new BabelStatics());
                break;
            default:
                break;
        }
    }

    private void sendShowPingback(){
        // Two show events are sent: one from page and block strings with a count of 0, and one
        // block show built from a BabelStatics carrying the page id.
        PingbackSender.sendShow("dhw_integral", "dhw_integral_course", 0);
        BabelStatics babelStatics = new BabelStatics();
        PingbackSender.sendBlockShow(babelStatics.setPageId("dhw_integral"), "dhw_integral_course");
    }

    private void sendClickPingback(){
        // The click is reported twice: once from plain strings, and once as a BabelStatics
        // carrying page, block and rseat ids.
        PingbackSender.sendClick("dhw_integral", "dhw_integral_course", "dhw_integral_course_click");
        BabelStatics babelStatics = new BabelStatics();
        PingbackSender.sendClick(babelStatics.setPageId("dhw_integral").setBlockId("dhw_integral_course").setRseat("dhw_integral_course_click"));
    }
}
