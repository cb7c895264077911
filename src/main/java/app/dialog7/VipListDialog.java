/*
 * Offers a VIP unlock with a banner and an unlock button, and can also show a horizontal list of
 * DanmuItem entries with title texts in preview mode. The constructor binds views, sizes the
 * window, sets up the list with its adapter, and then setupViews hides the list and texts and
 * moves the banner to the top. setData feeds the adapter and replaces the dialog's context, which
 * onClick needs to be an Activity before it acts. The unlock click sends a pingback and starts
 * payment, behind LoginGate when VipPayLauncher.isCashierHidden is true; any other click
 * dismisses.
 */
package app.dialog7;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.merch.DanmuItem;
import app.pingback3.PingbackHelper;
import app.player.dialog.BaseDialog2;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.util6.ScreenUtils;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

public class VipListDialog extends BaseDialog2 {
    private BaseNewRecyclerAdapter<DanmuItem> adapter;

    FontTextView titleText;
    FontTextView subtitleText;
    FontTextView hintText;
    FontTextView unlockButton;
    RecyclerView recyclerView;
    FrescoImageView bannerImage;

    public void setData(Activity activity, List<DanmuItem> list) {
        // The adapter is created in the constructor, so setData works on any constructed dialog;
        // the activity becomes the context later used by onClick and startPayment.
        this.adapter.setData(list);
        this.context = activity;
    }

    public VipListDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);

        bindViews();

        if (getWindow() != null) {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Width is 65% of the screen width when the ratio is below 1.5, else 55%, times the
            // scale; height is 90% of the width. Example: width 1000, ratio 2.0, scale 1 gives 550
            // by 495; ratio 1.4 gives 650 by 585.
            final int baseWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * 5.5f / 10);
            attributes.width = (int) ((ScreenUtils.getInstance().getScreenRatio() < 1.5 ? (int) (ScreenUtils.getInstance().getScreenWidth() * 6.5f / 10) : baseWidth) * ScreenUtils.getInstance().getScale());
            attributes.height = attributes.width * 90 / 100;
            getWindow().setAttributes(attributes);
        }

        // Here context is the constructor parameter, not the field that setData later replaces.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        final Drawable divider = ContextCompat.getDrawable(context, R.drawable.vip_list_divider);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new BaseNewRecyclerAdapter<>(context, 1154, getStatics().getRseat());
        recyclerView.setAdapter(adapter);
        setupViews();
    }

    private void bindViews() {


        recyclerView = findViewById(R.id.rv_vip_list);
        titleText = findViewById(R.id.tv_vip_title);
        subtitleText = findViewById(R.id.tv_vip_subtitle);
        hintText = findViewById(R.id.tv_vip_hint);
        bannerImage = findViewById(R.id.iv_vip_banner);
        unlockButton = findViewById(R.id.btn_vip_unlock);

        // 关闭按钮
        findViewById(R.id.btn_close).setOnClickListener(ClickThrottle.throttle(this::onClick));
        // 解锁按钮
        unlockButton.setOnClickListener(ClickThrottle.throttle(this::onClick));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_list;
    }

    /**
     * 初始化界面
     */
    protected void setupViews() {

        // The list and the three texts start hidden; setPreviewMode(true) makes them visible
        // again.
        recyclerView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerImage.setPlaceholderResource(R.drawable.vip_unlock_banner);
        bannerImage.setAspectRatio(1.8f);
        final ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        // The cast requires the banner's parent to be a RelativeLayout; dropping the BELOW rule
        // lets the banner sit at the top of that layout, with banner_margin on its left, right and
        // top.
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) lp;
        relParams.removeRule(RelativeLayout.BELOW);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        relParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.banner_margin);
        relParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.banner_margin);
        relParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.banner_margin);
        // Setting the params back makes the new size, rule and margins take effect.
        bannerImage.setLayoutParams(lp);

        unlockButton.setText("开通示例VIP解锁");

    }

    void onClick(View v) {
        if (v.getId() == R.id.btn_vip_unlock) {
            // 解锁
            if (!(context instanceof Activity)) {
                return;
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_bullet_operate_vip", "dhw_bullet_VIP"));
            if (VipPayLauncher.isCashierHidden()) {
                // 先通过验证再支付
                LoginGate.requireLogin(context, getStatics(), new LockListener() {
                    @Override
                    public void doSuccess() {
                        // Payment starts only after the login gate succeeds; doClose leaves the
                        // dialog open and does nothing.
                        startPayment();
                    }

                    @Override
                    public void doClose() {

                    }
                });
            } else {
                // 支付阶段
                startPayment();
            }
        } else {
            // Of the two bound listeners, only the close button reaches this branch.
            dismiss();
        }
    }

    /**
     * In preview mode the dialog also shows the list of VIP items with the title, subtitle and
     * hint above the banner; otherwise only the banner and the unlock button (as set up).
     */
    public void setPreviewMode(boolean preview) {
        // Only visibility changes; the banner keeps the layout params from setupViews.
        int visibility = preview ? View.VISIBLE : View.GONE;
        recyclerView.setVisibility(visibility);
        titleText.setVisibility(visibility);
        subtitleText.setVisibility(visibility);
        hintText.setVisibility(visibility);
    }

    private void startPayment() {
        // Uses the context field, which setData may have replaced with an activity.
        VipPayLauncher.launchVipPay(context, "", "", "9012f8843b621073");
    }
}
