/*
 * Builds a logout dialog whose layout and contents depend on type: types 1 and 2 inflate one
 * layout, and every other value inflates the other. The constructor inflates the layout, sets up
 * the window and fills the views in that order. Text and images come from the MarketLogout that
 * JumpToVipManager holds, and each field replaces the layout's default only when it is not empty.
 * A pingback is sent when the dialog is built and on each button tap. The right button starts
 * re-login through LogoutDialogUtil, while the left button only closes the dialog.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.passportsdk.bean.MarketLogout;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PB;
import psdk.view.PTV;

import passport.util.PBUtils;
import passport.util.PingbackSender;

public class EmotionalLogoutDialog extends Dialog {

    private final String reason;
    private final int scene;
    /**
     * type selects the layout and decides which views are hidden, which image is loaded and
     * whether the bubble appears.
     */
    private final int type;
    private Context mContext;

    private static final String RPAGE = "diy_scene_1";

    public EmotionalLogoutDialog(@NonNull Context context, int themeResId, @Nullable String reason, int scene, int type) {
        super(context, themeResId);
        this.reason = reason;
        this.scene = scene;
        this.type = type;
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        // This pingback fires when the dialog is constructed, so it is sent even if show is never
        // called.
        PingbackSender.sendPingbackWithParams("22", RPAGE, "", "", "", "");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (type == 1 || type == 2) {
            view = inflater.inflate(R.layout.logout_dialog_new_14_10_5, null);
        } else {
            view = inflater.inflate(R.layout.logout_dialog_15_3_5_emotional, null);
        }
        setContentView(view);
        initWindow();
        initView(view);
    }

    /**
     * 设置弹窗的位置及大小
     */
    private void initWindow() {
        Window window = getWindow();
        // getWindow may return null. In that case the dialog keeps the theme's default position,
        // width and background.
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 加载控件并绑定事件
     */
    private void initView(View view) {
        MarketLogout marketLogout = JumpToVipManager.getMarketLogout();
        QiyiDraweeView qiyiDraweeView = view.findViewById(R.id.logout_emotion_top_iv);
        PTV tvReason = view.findViewById(R.id.logout_emotion_dialog_msg);
        PB tvBubble = view.findViewById(R.id.logout_emotion_dialog_bubble);
        PTV tvRight = view.findViewById(R.id.logout_emotion_dialog_right_tv);
        PTV tvLeft = view.findViewById(R.id.logout_emotion_dialog_left_tv);
        PTV tvTitle = view.findViewById(R.id.logout_emotion_dialog_title);

        // Type 3 picks the dark or light local image depending on PBUtils.isCustomLayerActive.
        // Type 2 hides the image and the title and gives the message a 25 dp top margin in their
        // place.
        if (type == 3) {
            if (PBUtils.isCustomLayerActive()) {
                qiyiDraweeView.setImageResource(R.drawable.logout_top_detain_image_dark);
            } else {
                qiyiDraweeView.setImageResource(R.drawable.logout_top_detain_image_light);
            }
        } else if (type == 2) {
            qiyiDraweeView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvReason.getLayoutParams();
            layoutParams.topMargin = PBUtils.dipToPx(25f);
            tvRight.setTextcolorLevel(4);
        }

        // With no MarketLogout, the texts stay as the layout defines them and only the local image
        // choice above applies.
        if (marketLogout != null) {
            if (!PBUtils.isNullOrEmpty(marketLogout.getRightButton())) {
                tvRight.setText(marketLogout.getRightButton());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getBubble())) {
                // The bubble stays hidden for type 2 even when the data contains bubble text.
                if (type != 2) {
                    tvBubble.setVisibility(View.VISIBLE);
                    tvBubble.setText(marketLogout.getBubble());
                }
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getMarketReason())) {
                tvReason.setText(marketLogout.getMarketReason());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getTitle())) {
                tvTitle.setText(marketLogout.getTitle());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getLeftButton())) {
                tvLeft.setText(marketLogout.getLeftButton());
            }
            // Type 1 loads the top icon and type 3 loads the top image. Type 3 skips the load when
            // isOldLogoutDetainUrl matches, which keeps the local drawable set above. Type 2 never
            // loads an image.
            if (type == 1) {
                if (!PBUtils.isNullOrEmpty(marketLogout.getTopIcon())) {
                    // The address is set as the view's tag before displayFromTag is called on the
                    // view.
                    qiyiDraweeView.setTag(marketLogout.getTopIcon());
                    ImageLoader.displayFromTag(qiyiDraweeView);
                }
            } else if (type == 3) {
                if (!PBUtils.isNullOrEmpty(marketLogout.getTopImage())
                        && !JumpToVipManager.isOldLogoutDetainUrl(marketLogout.getTopImage())) {
                    qiyiDraweeView.setTag(marketLogout.getTopImage());
                    ImageLoader.displayFromTag(qiyiDraweeView);
                }
            }
        }

        tvLeft.setOnClickListener(v -> {
            dismiss();
            PingbackSender.sendPingbackWithParams("20", RPAGE, RPAGE, "diy_scene_close", "", "");
        });
        tvRight.setOnClickListener(v -> {
            // Re-login is started with the context saved at construction, and the dialog is
            // dismissed afterwards.
            LogoutDialogUtil.jumpReLogin(mContext, 1);
            dismiss();
            PingbackSender.sendPingbackWithParams("20", RPAGE, RPAGE, "diy_scene_login", "", "");

        });
    }
}
