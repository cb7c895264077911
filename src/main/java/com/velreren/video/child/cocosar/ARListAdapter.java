/*
 * Shows the AR models of one category as tiles in a RecyclerView and, on a tap, runs a chain of
 * checks before starting ARActivity for the chosen model. setData supplies the list, a category
 * index and a timestamp. bindHolder copies each model into an ItemViewHolder, sizes the tile from
 * the screen height, picks the category background and draws the stars. A tap sends two click
 * pingbacks and then calls openAr, which stops at the first failed check (camera permission, free
 * storage, network, mobile-data consent, login, VIP status) and shows a toast or dialog instead.
 * The BabelStatics object made in the constructor is shared by the click pingbacks and the VIP
 * dialog.
 */
package com.velreren.video.child.cocosar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.model.ARModel;
import com.velreren.video.child.common.PermissionHelper;
import com.velreren.video.child.common.PreferenceHelper;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.pingback.PingbackUploader;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StorageUtils;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.dialog.DialogUtils;
import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.view.FontTextView;

public class ARListAdapter extends RecyclerView.Adapter {

    /**
     * Category index 0 to 5. It picks each tile's background and the pingback name, and it is
     * passed on to ARActivity; other values set no background and add no name to the pingback.
     */
    private int type = 0;
    /**
     * Pixel sizes derived from the screen height in initItemSize: the tile is an itemWidth square,
     * and its cell is itemWidth + itemSpacing wide.
     */
    private int itemWidth = 0;
    private int itemSpacing = 0;
    private Context context;
    private BabelStatics statics;
    private List<ARModel> models;
    /**
     * Passed through unchanged to ARActivity as the timeNow extra.
     */
    private long timeNow;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ar_item)
        RelativeLayout ar_item;
        @BindView(R.id.ar_item_group)
        RelativeLayout ar_item_group;
        @BindView(R.id.ar_img)
        FrescoImageView ar_img;
        @BindView(R.id.item_english)
        FontTextView item_english;
        @BindView(R.id.item_chinese)
        FontTextView item_chinese;
        @BindView(R.id.item_vip)
        ImageView item_vip;
        @BindView(R.id.ar_star)
        LinearLayout ar_star;
        @BindView(R.id.star1)
        ImageView star1;
        @BindView(R.id.star2)
        ImageView star2;
        @BindView(R.id.star3)
        ImageView star3;
        @BindView(R.id.star4)
        ImageView star4;

        /**
         * Filled by updateStars so stars can be addressed by index; star1 to star4 are its first
         * four entries, in that order.
         */
        List<ImageView> stars = new ArrayList<>();

        /**
         * One-based: bindHolder stores the adapter position plus one, and this number goes into
         * the pingback item and the itemId extra.
         */
        int position;//位置(第几个)
        ARModel model;//模型

        private ItemViewHolder (View itemView, int type) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Gives the outer group the full cell width and the inner tile a square of itemWidth; with
         * a screen height of 1080 this is a 366-pixel cell around a 246-pixel tile.
         */
        private void adjustSize() {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = itemWidth + itemSpacing;
            ar_item_group.setLayoutParams(layoutParams);
            // Reuses the tile's existing RelativeLayout params so the rules from the layout file
            // are kept; only width and height change.
            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) ar_item.getLayoutParams();
            rLayoutParams.width = rLayoutParams.height = itemWidth;
            ar_item.setLayoutParams(rLayoutParams);
        }

        /**
         * Must run after holder.model is set; with no model it returns and leaves the stars
         * untouched.
         */
        private void updateStars() {
            if (model == null) {
                return;
            }
            stars.add(star1);
            stars.add(star2);
            stars.add(star3);
            stars.add(star4);

            // A missing star count is treated as zero, so every visible star gets the ar_star_1
            // image.
            int achievedStarNum = model.getStarNum() == null ?
                    0 : model.getStarNum().getTotalCount();

            // With label "1", all four stars show and the first achievedStarNum are filled; for
            // example, 3 gives ar_star_2 on star1 to star3 and ar_star_1 on star4. Otherwise only
            // star2 and star3 show: a count of 1 fills star2 only, and counts of 2 or more fill
            // both.
            if ("1".equals(model.getHas_label())) {
                //4个星
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; ++i) {
                    if (i < achievedStarNum) {
                            stars.get(i).setImageResource(R.drawable.ar_star_2);
                    } else {
                        stars.get(i).setImageResource(R.drawable.ar_star_1);
                    }
                }
            } else {
                //2个星
                star1.setVisibility(View.INVISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.INVISIBLE);
                for (int i = 0; i < 2; ++i) {
                    if (i < achievedStarNum) {
                        stars.get(i + 1).setImageResource(R.drawable.ar_star_2);
                    } else {
                        stars.get(i + 1).setImageResource(R.drawable.ar_star_1);
                    }
                }
            }
        }

        /**
         * Other type values set no background, so a recycled tile keeps whatever background it had
         * before.
         */
        private void updateBackground() {
            switch (type) {
                case 0:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_dinosaur);
                    break;
                case 1:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_rainforest);
                    break;
                case 2:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_sea);
                    break;
                case 3:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_car);
                    break;
                case 4:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_music);
                    break;
                case 5:
                    ar_item.setBackgroundResource(R.drawable.ar_bg_role);
                    break;
            }
        }

        /**
         * Builds the seat name from the category and the one-based position, then sends one
         * pingback through PingbackSender and one through PingbackUploader with the shared
         * statics. For example, type 2 at position 3 gives rseat "dhw_ar_ocean" and item
         * "dhw_ar_ocean_3".
         */
        private void reportClick() {
            StringBuilder pingbackRx = new StringBuilder("dhw_ar_");
            switch (type) {
                case 0:
                    pingbackRx.append("dinosaur");//恐龙
                    break;
                case 1:
                    pingbackRx.append("rainforest");//雨林
                    break;
                case 2:
                    pingbackRx.append("ocean");//海洋
                    break;
                case 3:
                    pingbackRx.append("vehicle");//车
                    break;
                case 4:
                    pingbackRx.append("music");//乐器
                    break;
                case 5:
                    pingbackRx.append("profession");//职业
                    break;
            }

            // template is read before the position suffix is appended, so it stays the bare
            // category name used as rseat.
            String template = pingbackRx.toString();
            pingbackRx.append("_").append(position);
            String vtm =  template + "_" + position;

            PingbackSender.sendClickPingback("dhw_ar", "", vtm);

            StringBuilder block = new StringBuilder("dhw_ar");
            PingbackUploader.sendClick(statics.setBlock(block.toString()).setRseat(template).setItem(vtm));
        }

        /**
         * The click is reported before openAr runs, so it is sent even when a check in openAr
         * stops the launch.
         */
        @OnClick({R.id.ar_item})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ar_item:
                    reportClick();
                    openAr(model, position);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * context must be an Activity for taps to do anything, since openAr needs one to request
     * permissions and to start ARActivity.
     */
    public ARListAdapter(@NonNull Context context) {
        this.context = context;
        models = new ArrayList<>();
        initItemSize();

        statics = new BabelStatics()
                .setRpage(PingbackSender.getRpage());
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear on the next
     * bind; null becomes an empty list, giving zero items.
     */
    public void setData(List<ARModel> models, int type, long timeNow) {
        this.timeNow = timeNow;
        this.type = type;
        if(models == null){
            this.models = new ArrayList<>();
        }else{
            this.models = models ;
        }
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(this.context)
                        .inflate(R.layout.ar_item, parent, false), viewType);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    private void bindHolder(ItemViewHolder holder, int position) {
        // A null entry returns before anything is set, so the holder keeps the model, position and
        // views from its previous binding.
        ARModel model = models.get(position);
        if (model == null) {
            return;
        }
        holder.model = model;
        holder.position = position + 1;
        holder.ar_img.loadImage(model.getAr_image());
        holder.item_english.setText(model.getAr_englishname());
        holder.item_chinese.setText(model.getAr_chinesename());
        holder.item_vip.setVisibility("1".equals(model.getAr_vip()) ? View.VISIBLE : View.GONE);

        // These run after holder.model is set because updateStars reads it.
        holder.adjustSize();
        holder.updateBackground();
        holder.updateStars();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void initItemSize() {
        // Sizes scale with screen height against a reference of 1080, using integer division; for
        // example, a height of 720 gives itemWidth 164 and itemSpacing 80.
        int width = ScreenUtils.getInstance().getScreenHeight();
        itemWidth = width * 246 / 1080;
        itemSpacing = width * 120 / 1080;
    }

    /**
     * Each check returns early, so only a model that passes every one reaches
     * startActivityForResult. A non-Activity context or a null model makes the whole call a no-op.
     */
    private void openAr(ARModel model, int position) {
        if (context != null && context instanceof Activity && model != null) {
            //申请权限
            int openPermissionDone = PermissionHelper.checkPermission(
                    (Activity) context, Manifest.permission.CAMERA);
            // A result of 2 requests the camera permission with request code 1, and a result of 0
            // shows a toast; either way this tap ends and must be repeated. Any other result
            // continues to the storage check.
            if (openPermissionDone == 2) {
                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{Manifest.permission.CAMERA}, 1);
                return;
            } else if (openPermissionDone == 0) {
                ToastUtils.showToastRes(AppContext.get(), R.string.toast_upload_camera_permission);
                return;
            }

            // 存储空间不足
            if(StorageUtils.getAvailableSize() < 15 * 1024 * 1024){
                ToastUtils.showToast(context, "存储空间不足，请清理存储后再试");
                return ;
            }

            //网络判断
            if (NetworkUtils.isOffline()) {
                DialogUtils.showNoNetworkDialog(context, statics);
                return;
            }

            // The confirmation dialog appears only when all three hold: the network is not WiFi,
            // the mobile-network preference is off, and ar_has_agree_4g is not stored as true.
            if (NetworkUtils.getNetworkStatus(context) != NetworkStatus.WIFI
                    && !PreferenceHelper.isMobileNetworkAllowed(true)
                    && !PreferenceHelper.getBoolean(AppContext.get(), "ar_has_agree_4g", false)) {
                showMobileDataDialog(context, model, position);
                return;
            }
            //VIP
            if ("1".equals(model.getAr_vip()) && !UserManager.isLogin()) {
                LockDialogLauncher.launch(context, new BabelStatics());
                return;
            }
            // Logged-in users without VIP get the VIP dialog; because the login check runs first,
            // a logged-out user sees only the lock dialog.
            if ("1".equals(model.getAr_vip()) && !UserManager.isVip()) {
                showVipDialog(context);
                return;
            }
            //跳转
            Intent intent = (new Intent(context, com.velreren.video.child.cocosar.ARActivity.class));
            Bundle bundle = new Bundle();
            bundle.putString("ar_file", "");
            bundle.putSerializable("model", model);
            bundle.putInt("type", type);
            bundle.putLong("timeNow", timeNow);
            bundle.putInt("itemId", position);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1);
        }
    }

    /**
     * The cancel and continue listeners both receive this adapter, and the continue listener also
     * receives the model and the position.
     */
    private void showMobileDataDialog(Context mContext, @NonNull ARModel model, int pos) {
        if (mContext == null) {
            return;
        }
        new CartoonCommonDialog.Builder(mContext)
                .setMessage("您正在使用非WiFi网络，继续将产生流量费用")
                .setNegativeButton("取消", new MobileDataCancelListener(this))
                .setPositiveButton("继续", new MobileDataContinueListener(this, model, pos))
                .create().show();
    }

    /**
     * Sends the show pingback before the dialog appears; the dialog is built from the context
     * field and the shared statics, set to block "dhw_ar" and rseat "dhw_buyvip".
     */
    private void showVipDialog(Context mContext) {
        if (mContext == null) {
            return;
        }

        PingbackSender.sendShowPingback("dhw_ar", "dhw_ar_pop_vip", 0);
        CartoonVipDialog vipDialog =
                new CartoonVipDialog(
                        context, statics.setBlock("dhw_ar").setRseat("dhw_buyvip"))
                        .setContent("成为VIP会员\n才能观看专属模型哦")
                        .setShowBuyButton(true)
                        .setFc("97f005e3c1f178b2");
        vipDialog.show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
