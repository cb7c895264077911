/*
 * Dialog whose go button opens the page of a video work and whose close button just closes it;
 * both buttons send a click pingback before dismissing. The constructor sizes the container from
 * the screen height. setWorkItem must be called with a non-null item before the go button is
 * pressed, because onClick reads the work type and id from it.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.teldetix.video.cartoon.common.BaseDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import utils.DeviceUtils;
import com.velreren.video.child.utils.IntentRouter;
import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

import com.velreren.video.child.pingback.PingbackSender;

public class ShortVideoMoveTipsDialog extends BaseDialog {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.title)
    TextView title;
    @BindView(2131367109)
    TextView tip_info;

    @BindView(2131362343)
    TextView btn_go;
    private _B workItem;

    public ShortVideoMoveTipsDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return 2131559162;
    }

    protected void initView() {
        ViewGroup.LayoutParams layoutParam = container.getLayoutParams();
        int screenHeight = ScreenUtils.getInstance().getScreenHeight();
        // Height is 54.7% of the screen height and width is 1.526 times that height; a 1080-pixel
        // screen gives 590 high and 900 wide after each int cast.
        int height = (int) (screenHeight * 0.547f);
        layoutParam.height = height;
        layoutParam.width = (int) (height * 1.526f);
        container.setLayoutParams(layoutParam);
        // Touches outside don't close the dialog, so the user leaves through the go or close
        // button.
        setCanceledOnTouchOutside(false);
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131362343) {
            // Pads and phones are sent to different route names.
            QYIntent intent = IntentRouter.createIntent(DeviceUtils.isPad() ? "club_video_work_pad" : "club_video_work");
            // Both parameters come from the work item's click-event data, so workItem and that
            // nested data must be non-null here.
            intent.withParams("workType", workItem.click_event.data.work_type);
            intent.withParams("isMine", false);
            intent.withParams("id", workItem.click_event.data.work_id);
            intent.withParams("back_club", true);
            intent.withParams("from_xiaoqx", true);
            IntentRouter.start(context, intent);
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_xiaoqixing_pop", "check").setPosition(1));
            dismiss();
        } else if (id == R.id.iv_close) {
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_xiaoqixing_pop", "close"));
            dismiss();
        }

    }

    public void setWorkItem(_B workItem) {
        // A null argument leaves any earlier work item in place.
        if (workItem != null) {

            this.workItem = workItem;
        }
    }
}
