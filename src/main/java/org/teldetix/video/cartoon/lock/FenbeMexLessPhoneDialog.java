/*
 * A dialog that sets its title, text and OK label and sizes its window from the constructor, then
 * sends a show pingback under bind_phone_pop. Clicks on the close icon and on the OK button each
 * send a click pingback under the same block with their own rseat and dismiss the dialog. OK also
 * notifies the optional OnConfirmListener first. show applies a 50% dim before displaying the
 * dialog.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import res.LayoutRes;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import com.velreren.video.child.mvp.BasePresenter;

/**
 * 提示绑定手机号的弹窗
 */
public class FenbeMexLessPhoneDialog extends BaseDialog {

    @BindView(R.id.dialog_title)
    FontTextView mDialogTitle;
    @BindView(R.id.dialog_content)
    FontTextView mDialogContent;
    @BindView(R.id.btn_ok)
    FontTextView mDialogOk;
    @BindView(R.id.pop_close)
    ImageView mClose;

    private OnConfirmListener confirmListener;

    public FenbeMexLessPhoneDialog(Context context, BabelStatics statistics) {
        super(context, statistics);

        // setupViews runs from the constructor after BaseDialog's constructor, so the show
        // pingback goes out at construction time, and the null checks keep it from failing when a
        // view is not bound.
        setupViews();
    }

    protected void setupViews() {
        PingbackSender.sendShow(getBabelStatics(), "bind_phone_pop");
        if (mDialogTitle != null)
            mDialogTitle.setText(R.string.bind_phone_title);
        if (mDialogContent != null)
            mDialogContent.setText(R.string.bind_phone_content);
        if (mDialogOk != null)
            mDialogOk.setText(R.string.known);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        final int defaultSize = context.getResources().getDimensionPixelOffset(R.dimen.dialog_base_size);
        // Width is eight dialog_base_size units capped by the screen height, and height is 80% of
        // that: a 100 px base on a 1080 px high screen gives 800 by 640. Below a 1.3 screen ratio
        // the width becomes 70% of the screen width (1536 gives 1075), and the height comes from
        // dialog_small_height.
        int minWidth = Math.min(defaultSize * 80 / 10, ScreenUtils.getInstance().getScreenHeight());
        lp.height = minWidth * 80 / 100;
        if (ScreenUtils.getInstance().getScreenRatio() < 1.3) {//总像素比
            minWidth = ScreenUtils.getInstance().getScreenWidth() * 7 / 10;
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_small_height);
        }
        lp.width = minWidth;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Any other id is ignored, after the block id has already been set.
     */
    @OnClick
    public void onClick(View v) {
        int id = v.getId();

        BabelStatics statistics = getBabelStatics();
        statistics.setBlockId("bind_phone_pop");
        if (id == R.id.pop_close) {
            statistics.setRseat("close");
            PingbackSender.send(statistics);
            dismiss();
        } else if (id == R.id.btn_ok) {
            statistics.setRseat("know");
            PingbackSender.send(statistics);
            // The listener runs before dismiss; with no listener set, the dialog simply closes.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // The dim is set only when a window exists; the show itself always proceeds.
        if (getWindow() != null) {
            getWindow().setDimAmount(0.5f);
        }
        super.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_parent_lock_less_phone;
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
