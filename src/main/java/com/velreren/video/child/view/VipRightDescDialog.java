/*
 * Shows a dialog with a title and two description texts taken from a card item, closed through a
 * close button. The constructor sizes the container, and callers then pass the item to bindData.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class VipRightDescDialog extends BaseDialog {
    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.right_desc)
    TextView right_desc;

    @BindView(R.id.service_user_desc)
    TextView service_user_desc;

    @BindView(R.id.title)
    TextView title;

    public VipRightDescDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        adjustLayoutSize();
    }

    /**
     * Sizes the container to 55% of the screen width and 60% of its height. For example, a
     * 1920x1080 screen gives 1056x648. The container must already be bound when this runs, or
     * getLayoutParams throws NullPointerException.
     */
    protected void adjustLayoutSize() {
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.55f);
        layoutParams.height = (int) (ScreenUtils.getInstance().getScreenHeight() * 0.6f);
        this.container.setLayoutParams(layoutParams);
        // Only closing by a tap outside the dialog is turned off here.
        setCanceledOnTouchOutside(false);
    }

    public void bindData(_B cardItem) {
        // A null item leaves all three texts as they were. Otherwise each text is read from the
        // item by the keys title, service_user and desc.
        if (cardItem != null) {
            this.title.setText(cardItem.getStrOtherInfo("title"));
            this.service_user_desc.setText(cardItem.getStrOtherInfo("service_user"));
            this.right_desc.setText(cardItem.getStrOtherInfo("desc"));
        }
    }

    @Override // dialog.BaseDialog
    protected int getLayoutId() {
        return 2131559173;
    }

    /**
     * Reached from the close icon through the binding class.
     */
    @OnClick
    public void onClick() {
        dismiss();
    }
}
