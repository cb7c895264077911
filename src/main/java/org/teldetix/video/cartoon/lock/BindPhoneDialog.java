/*
 * Shows a fixed-text dialog whose confirm and close buttons each send a click pingback and then
 * dismiss it. The constructor binds the views and sends an exposure pingback for the
 * bind_phone_pop block. It then fills in the texts and sizes the window from a dimension unit and
 * the screen size. Confirm also runs the optional ConfirmListener before dismissing, and show dims
 * the backdrop to half strength.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.player.dialog.BaseDialog2;

import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import androidx.viewbinding.ViewBinding;
import app.util6.ScreenUtils;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

public class BindPhoneDialog extends BaseDialog2{
    /**
     * Filled by bindViews. The text views are null-checked before use, but confirmView and
     * closeView get their listeners unguarded, so the layout must contain both ids.
     */
    FontTextView titleView, messageView, confirmView;
    ImageView closeView;
    /**
     * Optional; when it is null, confirm only reports the click and dismisses.
     */
    private ConfirmListener confirmListener;

    public BindPhoneDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initContent();
    }

    private void bindViews() {
        titleView = findViewById(R.id.bind_phone_title);
        messageView = findViewById(R.id.bind_phone_message);
        confirmView = findViewById(R.id.bind_phone_confirm);
        closeView = findViewById(R.id.bind_phone_close);

        confirmView.setOnClickListener(this::onClick);
        closeView.setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_phone;
    }

    @Override
    protected ViewBinding createBinding() {
        return null;
    }

    protected void initContent() {
        // bindViews must run first, because it fills the fields that the setText calls below check
        // for null.
        bindViews();
        PingbackHelper.sendBlock(getStatics(), "bind_phone_pop");

        if (titleView != null) {
            titleView.setText(R.string.bind_phone_title);
        }
        if (messageView != null) {
            messageView.setText(R.string.bind_phone_message);
        }
        if (confirmView != null) {
            confirmView.setText(R.string.bind_phone_confirm);
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // Width is the smaller of eight dimension units and the screen height, and the height is
        // 80% of the width. For example, a 40 px unit on a 1080 px high screen gives 320 by 256.
        int dialogWidth = Math.min(
                context.getResources().getDimensionPixelOffset(R.dimen.dialog_size_unit) * 80 / 10,
                ScreenUtils.getInstance().getScreenHeight()
        );

        attributes.height = dialogWidth * 80 / 100;
        // When ScreenUtils reports a ratio below 1.3, both sides are replaced: the width becomes
        // 70% of the screen width (1200 px gives 840) and the height comes from the compact
        // dimension.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.3) {
            dialogWidth = ScreenUtils.getInstance().getScreenWidth() * 7 / 10;
            attributes.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_compact_height);
        }

        attributes.width = dialogWidth;

        getWindow().setAttributes(attributes);

        // 点击外部不消失
        setCanceledOnTouchOutside(false);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void onClick(View v) {
        int viewId = v.getId();
        BabelStatics s = getStatics();
        // Page and block ids are written onto the statics object itself before each click
        // pingback; clicks on any other view id only set the page id.
        s.setPageId("bind_phone_pop");
        if (viewId == R.id.bind_phone_close) {
            s.setBlockId("close");
            PingbackHelper.sendEventWithRandom(s);
            dismiss();
        } else if (viewId == R.id.bind_phone_confirm) {
            s.setBlockId("know");
            PingbackHelper.sendEventWithRandom(s);
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            // A null window skips the dim, and the dialog is still shown.
            getWindow().setDimAmount(0.5f);
        }
        super.show();
    }
}
