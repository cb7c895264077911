/*
 * Shows a VIP upsell dialog for the danmu feature and sends the user on to the VIP purchase page.
 * The constructor sizes the window from the screen width and sets up a horizontal item list with a
 * divider and an adapter. It then calls initViews, which hides the list and the three titles and
 * leaves an image and a button. setData passes items to the adapter and replaces the stored
 * context with an Activity, which the purchase button needs. A purchase tap records a click and
 * opens the purchase page, after a login when the cashier is hidden; any other bound tap
 * dismisses.
 */
package org.teldetix.video.cartoon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import com.velreren.video.child.R;

import app.account2.LockListener;
import app.account2.LoginGate;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.DanmuItem;

import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.globals.AppContext;

public class DanmuVIPDialog extends BaseDialog {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.tv_t_1)
    FontTextView tv_title1;

    @BindView(R.id.tv_t_2)
    FontTextView tv_title2;

    @BindView(R.id.tv_t_3)
    FontTextView tv_title3;

    @BindView(R.id.img_vip)
    FrescoImageView img_vip;

    @BindView(R.id.btn_vip)
    FontTextView btn_vip;

    private BaseNewRecyclerAdapter<DanmuItem> adapter;

    public DanmuVIPDialog(Context context, BabelStatics statics) {
        super(context, statics);

        if(getWindow() != null){

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            float sw = 5.5f;
            //屏幕宽高比较小时加大比例
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                sw = 6.5f;
            }
            // Width is screen width × factor / 10, truncated, then multiplied by the scale and
            // truncated again; height is nine tenths of that. With a 1920-pixel screen, factor 5.5
            // and scale 1 this gives 1056 wide and 1056 × 9 / 10 = 950 high.
            layoutParams.width = (int)((int)((float)ScreenUtils.getInstance().getScreenWidth() * sw / 10f) * ScreenUtils.getInstance().getScale());
            layoutParams.height = layoutParams.width *9 / 10;
            getWindow().setAttributes(layoutParams);
        }


        // The views are used right after the base constructor returns, so that constructor must
        // already have inflated and bound them.
        rv_list.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        rv_list.setEnabled(false);

        final DividerItemDecoration sliderDecoration = new DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL);
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        final Drawable slideDrawable = ContextCompat.getDrawable(this.context, R.drawable.danmu_divider);
        if (slideDrawable != null)
            sliderDecoration.setDrawable(slideDrawable);
        rv_list.addItemDecoration(sliderDecoration);

        // The adapter gets the constructor's context, so a later context swap in setData does not
        // reach it.
        adapter = new BaseNewRecyclerAdapter<>(this.context, 1154, getBabelStatics().getPageId());
        rv_list.setAdapter(adapter);
        initViews();
    }

    @Override
    protected int getLayoutId() {
         return R.layout.dialog_danmu_vip;
    }

    /**
     * Hides the list and the titles and drops the image's BELOW rule so it no longer sits under
     * them. The image then fills the width with equal margins, and its height comes from the 1.8
     * aspect ratio. The cast below assumes the image's parent is a RelativeLayout.
     */
    protected void initViews() {

        rv_list.setVisibility(View.GONE);
        tv_title1.setVisibility(View.GONE);
        tv_title2.setVisibility(View.GONE);
        tv_title3.setVisibility(View.GONE);

        img_vip.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_vip.loadImageResource(R.drawable.danmu_vip_bg);

        img_vip.setAspectRatio(1.8f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)img_vip.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.danmu_vip_image_margin);
        layoutParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.danmu_vip_image_margin);
        layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.danmu_vip_image_margin);
        img_vip.setLayoutParams(layoutParams);
        btn_vip.setText("开通星河VIP解锁");
    }


    /**
     * Until this runs with an Activity, a context that is not an Activity makes the purchase
     * button do nothing.
     */
    public void setData(Activity activity,List<DanmuItem> danmuList) {
        this.adapter.setData(danmuList);
        this.context = activity;
    }

    /**
     * Whether the user may close the dialog with back or a touch outside it.
     */
    public void enableClose(boolean enable) {
        setCancelable(enable);
        setCanceledOnTouchOutside(enable);
    }

    @OnClick
    void onClick(View view) {

            // Both views bound in the view binding arrive here, and every id except the purchase
            // button dismisses.
            if (view.getId() == R.id.btn_vip) {
                if(!(context instanceof Activity)){
                    return;
                }
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_bullet_operate_vip", "dhw_bullet_VIP"));
                // With the cashier hidden, the page opens only after login succeeds, and closing
                // the login prompt leaves this dialog open.
                if (VipPayLauncher.isCashierHidden()) {
                    LoginGate.requireLogin(context, getBabelStatics(), new LockListener() {
                        @Override
                        public void doClose() {

                        }

                        @Override
                        public void doSuccess() {
                            //界面跳转开通VIP页面
                            openVipPage();
                        }
                    });
                }else{
                    openVipPage();
                }
            }else{
                dismiss();
            }
    }

    /**
     * The constant string is passed through to launchVipPay as is.
     */
    private void openVipPage(){
        VipPayLauncher.launchVipPay(context, "", "", "9012f8843b621073");
    }

}
