/*
 * Runs a promotion on the result page that alternates between a dialog and a small floating ball.
 * show makes the view visible and opens the dialog. Dismissing the dialog or tapping its image
 * switches to the ball, and tapping the ball opens the dialog again. An empty image URL at either
 * stage hides the ball image and close button instead, and the ball's close button hides the whole
 * view. Each shown or clicked stage sends a pingback with the page and block.
 */
package com.iqiyi.vipcashier.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.imageloader.ImageLoaderUtil;
import com.iqiyi.paycommon.dialog.PayDialog;
import com.iqiyi.paycommon.util.StringUtil;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.model.VipPayResultData;
import com.iqiyi.vipcashier.pingback.ResultPingback;
import com.iqiyi.vipcashier.util.CashierUtils;

public class ResultFloatBall extends RelativeLayout {
    private View rootView;
    private View closeButton;
    private ImageView imageView;

    public ResultFloatBall(Context context) {
        super(context);
        initView();
    }

    /**
     * Hides only the ball and its close button; the container's own visibility is left as it is.
     */
    private void hideViews() {
        imageView.setVisibility(GONE);
        closeButton.setVisibility(GONE);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_result_float_ball, this);
        closeButton = rootView.findViewById(R.id.close);
        imageView = rootView.findViewById(R.id.img);
    }

    private void showDialog(final VipPayResultData.FloatLayerInfo info, final String rpage, final Activity activity) {
        // 如果连图片都没有，就不显示了
        if (StringUtil.isEmpty(info.dialogImageUrl)) {
            hideViews();
            return;
        }

        // No parent is passed, so the dialog layout comes back unattached for the dialog to own.
        View view = inflate(getContext(), R.layout.p_result_float_dialog, null);
        if (view != null) {
            final PayDialog dialog = PayDialog.newInstance(getContext(), view);
            View close = view.findViewById(R.id.close);
            ImageView img = view.findViewById(R.id.img);
            img.setTag(info.dialogImageUrl);
            ImageLoaderUtil.loadImage(img);

            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CashierUtils.jump(activity, info.jumpType, info.jumpData);
                    dialog.dismiss();
                    showFloatBall(info, rpage, activity);

                    ResultPingback.dialogClick(info.pingbackBlock, rpage);
                }
            });
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showFloatBall(info, rpage, activity);
                }
            });
            dialog.show();
            ResultPingback.dialogShow(rpage, info.pingbackBlock);
        }
    }

    private void showFloatBall(final VipPayResultData.FloatLayerInfo info, final String rpage, final Activity activity) {
        if (StringUtil.isEmpty(info.ballImageUrl)) {
            hideViews();
            return;
        }

        imageView.setTag(info.ballImageUrl);
        ImageLoaderUtil.loadImage(imageView);
        imageView.setVisibility(VISIBLE);
        // Closing the ball hides the whole view through hide, not just the ball views.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        closeButton.setVisibility(VISIBLE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog runs before hideViews; if the dialog image is empty, showDialog hides
                // the ball views itself and no dialog appears.
                showDialog(info, rpage, activity);
                hideViews();

                ResultPingback.ballClick(info.pingbackBlock, rpage);
            }
        });
        ResultPingback.ballShow(rpage, info.pingbackBlock);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(VipPayResultData.FloatLayerInfo info, String rpage, Activity activity) {
        // A null info leaves the view's visibility unchanged.
        if (info == null) {
            return;
        }
        // The container becomes visible before the dialog opens, even when showDialog then hides
        // the ball views because there is no dialog image.
        setVisibility(VISIBLE);
        showDialog(info, rpage, activity);
    }

    public ResultFloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultFloatBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
