/*
 * Shows one schedule option for a child age, with its short age title, a description, a "current"
 * badge and an update button. bindView stores the bound item and its schedule_age, and onClick
 * later uses both. Tapping the update button sends click pingbacks and asks the server to make
 * this age's schedule the current one. On success it posts a sticky event and shows a confirmation
 * dialog. Tapping the description is forwarded to the item layout, so it behaves like tapping the
 * card itself.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.pingback.PingbackSender;


import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import utils.ClickUtils;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import app.util9.ScheduleUtil;

@ViewHolder(mLayoutId = 2131560637, mType = 1137)
public class SchedulesThirdItemViewHolder extends BaseNewViewHolder<_B> {

    /**
     * Set by bindView. onClick passes it to the schedule update request, so a click is only
     * meaningful after a bind.
     */
    private _B item;
    private String scheduleAge;

    RelativeLayout itemLayout;
    RelativeLayout headerLayout;
    FontTextView ageText;
    FontTextView checkedText;
    FontTextView updateText;
    FontTextView descriptionText;

    public SchedulesThirdItemViewHolder(Context context, View view) {
        super(context, view);
        headerLayout = (RelativeLayout) view.findViewById(2131367765);
        itemLayout = (RelativeLayout) view.findViewById(2131367840);
        ageText = (FontTextView) view.findViewById(2131369210);
        checkedText = (FontTextView) view.findViewById(2131369223);
        descriptionText = (FontTextView) view.findViewById(R.id.tv_content);
        updateText = (FontTextView) view.findViewById(2131369206);
        updateText.setOnClickListener(ClickUtils.debounce(this::onClick));
        descriptionText.setOnClickListener(this::onClick);


        resizeItemLayout();
    }



    /**
     * Scales the item from a 1920x1080 design to the real screen, multiplying before dividing to
     * keep integer precision. For example, a 1280x720 screen gives 1280*584/1920 = 389 wide and
     * 720*700/1080 = 466 high.
     */
    private void resizeItemLayout() {
        int itemLayoutWidth = ScreenUtils.getInstance().getScreenWidth() * 584 / 1920;
        int itemLayoutHeight = ScreenUtils.getInstance().getScreenHeight() * 700 / 1080;
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.width = itemLayoutWidth;
        layoutParams.height = itemLayoutHeight;
        itemLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131369206) {
            // When offline, the click goes to LoginChecker and returns before any pingback or
            // request, so nothing is counted as a click.
            if (NetworkUtils2.isOffline()) {
                LoginChecker.check(mContext,mBabelStatics);
                return;
            }
            PingbackSender.sendClick(mRpage, mRpage + "_" + scheduleAge, "click");
            PingbackSender.send(
                    PingbackSender
                            .buildClickPingback(mBabelStatics, mRpage + "_" + scheduleAge, "click")

            );

            // The age is captured at click time, so a rebind before the reply does not change what
            // the dialog names.
            final String requestedAge = scheduleAge;
            // The context's hash code is passed as the request key alongside the item and the
            // "update_age" action.
            ScheduleUtil.requestScheduleRecord(mContext.hashCode(), item, "update_age", requestedAge, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String result) {
                    EventBusUtils.postSticky2(new ParamBuilder<>().setLimit(4177));
                    new CartoonCommonDialog.Builder(mContext).
                            setMessage("已成功设置" + ScheduleUtil.getFullTitleByAge(requestedAge) + "\n 为当前课程！").setPositiveButton("好的", null)
                            .build().show();

                }

                @Override
                public void onFail(int code, Object exception) {
                }
            });
        } else if (view.getId() == R.id.tv_content) {
            // Re-dispatches the tap to the item layout, so the description area takes the same
            // click path as the card.
            itemLayout.performClick();
        }

    }

    @Override
    protected void bindView(_B data, int pos) {
        super.bindView(data, pos);

        item = data;

        scheduleAge = data.getStrOtherInfo("schedule_age");
        ageText.setText(ScheduleUtil.getShortTitleByAge(scheduleAge));
        descriptionText.setText(data.getStrOtherInfo("show_description"));


        // The update button only appears on the selected item, and selection is read at bind time.
        // A later selection change shows nothing until the next bind.
        if (itemLayout.isSelected()) {
            updateText.setVisibility(View.VISIBLE);
        } else {
            updateText.setVisibility(View.GONE);
        }

        //“is_checked”为1即表示为当前的时，显示当前小标签，否则不显示该标签。
        if (TextUtils.equals("1", data.getStrOtherInfo("is_checked"))) {
            checkedText.setVisibility(View.VISIBLE);
            // This show pingback is sent on every bind of a current item, not just once.
            PingbackSender.sendShow(mRpage, mRpage + "_" + scheduleAge, 0);
            // The current option is already in effect, so its update button is hidden even when
            // the item is selected.
            if (itemLayout.isSelected()) {
                updateText.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between current and non-current items.
            checkedText.setVisibility(View.INVISIBLE);
        }


    }
}
