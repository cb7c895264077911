/*
 * Shows the account's devices as rows whose look depends on the page type fixed at construction.
 * PAGE_TYPE_3 shows real names, gives every row a subtitle, and attaches working delete icons to
 * other devices. Other page types mask the names of other devices, give them no subtitle, and show
 * a grey delete icon with no listener attached. Rows can also show an animated playing label, and
 * the row height and subtitle width are adjusted to it. Taps go to a PageDeviceActionListener, and
 * removeDevice drops an entry and rebinds every row.
 */
package app.account.binding;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.pexui.mdevice.DevicePageType;
import com.iqiyi.pui.util.PBUIHelper;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLV;
import psdk.view.PRL;
import psdk.view.PTV;

import theme.ThemeManager;

import com.velreren.video.child.R;

/**
 * 设备列表
 */

public class PageDeviceListAdapter extends RecyclerView.Adapter<PageDeviceListAdapter.PageDeviceViewHolder> {

    private Context context;
    /**
     * 账号设备信息实体类
     */
    private OnlineDeviceInfoNew deviceInfo;
    private DevicePageType pageType = null;
    private boolean isPageType3 = false;

    /**
     * 设备列表item的操作监听
     */
    private PageDeviceActionListener actionListener;

    public PageDeviceListAdapter(Context context, OnlineDeviceInfoNew info, DevicePageType type) {
        this.context = context;
        this.deviceInfo = info;
        this.pageType = type;
        // Only this boolean drives the layout choices; pageType itself is read again only when
        // choosing pingback labels.
        this.isPageType3 = (this.pageType == DevicePageType.PAGE_TYPE_3);
    }


    @Override
    public PageDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pageDeviceListItem, parent, false);
        return new PageDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PageDeviceViewHolder holder, int position) {
        // getItemCount returns 0 when deviceInfo or its list is null, so a bind only happens with
        // a real list. A null entry returns before any view is set.
        final OnlineDeviceInfoNew.Device item = deviceInfo.deviceList.get(position);

        if (item == null) {
            return;
        }
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        if (PBUtils.isDarkMode(null) && !PBUtils.isEmpty(item.darkPicUrl)) {
            // 深色模式下使用深色图标
            holder.avatarView.setImageURI(Uri.parse(item.darkPicUrl));
        } else if (!PBUtils.isEmpty(item.picUrl)) { // 设备图标不为空时，使用设备图标
            holder.avatarView.setImageURI(Uri.parse(item.picUrl));
        }

        // Outside PAGE_TYPE_3, other devices show a fixed masked name at colour level 3, and only
        // the current device shows its real name at level 1.
        if (!isPageType3) {
            if (item.isCurrent == 1){
                holder.nameText.setText(item.deviceName);
                holder.nameText.setTextcolorLevel(1); // 黑色字
            }else{
                holder.nameText.setText("设备***");
                holder.nameText.setTextcolorLevel(3); // 灰色字
            }
        } else {
            holder.nameText.setText(item.deviceName);
            holder.nameText.setTextcolorLevel(1); // 黑色字
        }

        // The enabled master icon is used on PAGE_TYPE_3 or for the current row; every other row
        // gets the disabled variant.
        if (isPageType3 || item.isCurrent == 1){
            holder.masterIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    PBUtils.isDarkMode(null) ? R.drawable.masterIconDark : R.drawable.masterIconLight, null));
        }else{
            holder.masterIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    PBUtils.isDarkMode(null) ? R.drawable.masterIconDisabledDark : R.drawable.masterIconDisabledLight, null));
        }

        // 副标题，如 地点，当前在线
        String subtitle = formatSubtitle(item);
        // formatSubtitle returns "" for other devices outside PAGE_TYPE_3, so those rows have no
        // detail line.
        if (TextUtils.isEmpty(subtitle)) {
            holder.detailText.setVisibility(View.GONE);
        } else {
            holder.detailText.setVisibility(View.VISIBLE);
            holder.detailText.setText(subtitle);
        }


        // 如果playing为1， 则该设备正在播放
        if (item.isPlaying == 1) {
            holder.playingLayout.setVisibility(View.VISIBLE);
            String colorName = ThemeManager.getInstance().getTheme().highlightTextColor;//主题中的文字颜色
            holder.playingText.setTextColor(PBUtils.parseColor(colorName));
            holder.playingAnimation.playAnimation();
        } else {
            holder.playingLayout.setVisibility(View.GONE);
            holder.playingAnimation.cancelAnimation();
        }

        // 根据是否正在播放调整副标题最大宽度
        updateMaxWidth(holder, (item.isPlaying == 1));

        // 没有副标题和播放标签时使用较低的行高
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // This must follow the visibility changes above, since it reads them. With both the
        // playing label and the detail line gone the row is 56dp tall; otherwise it is 72dp.
        layoutParams.height = (holder.playingLayout.getVisibility() == View.GONE &&
                holder.detailText.getVisibility() == View.GONE ) ? DensityUtil.dpToPx(context, 56.0F)
                : DensityUtil.dpToPx(context, 72.0F);

        // 当前设备显示状态文字，其他设备显示删除图标
        if (item.isCurrent == 1) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);

            // Only PAGE_TYPE_3 uses the enabled delete icon and attaches a click listener here. On
            // other pages the grey icon gets no listener in this method.
            if(isPageType3){
                holder.deleteIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                        PBUtils.isDarkMode(null) ? R.drawable.deleteIconDark : R.drawable.deleteIconLight, null));

                holder.deleteIcon.setOnClickListener(view -> {
                    if (actionListener != null) {
                        actionListener.onDeviceRemove(item);
                    }
                    // pingback
                    if (pageType == DevicePageType.PAGE_TYPE_2) {
                        PingbackSender.sendPingbackSimple("delete_login","delete_login", "none_master_single");
                    } else if (pageType == DevicePageType.PAGE_TYPE_3) {
                        PingbackSender.sendPingbackSimple("delete_login","delete_login", "master_own");
                    }
                });
            }else{
                if (PBUtils.isDarkMode(null)) {
                    holder.deleteIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.deleteIconDisabledDark, null));
                } else {
                    holder.deleteIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.deleteIconDisabledLight, null));
                }
            }
        }

        // 标记为1时显示标记按钮
        if (item.showTrust == 1) {
            holder.deviceCheck.setVisibility(View.VISIBLE);
        }else{
            holder.deviceCheck.setVisibility(View.GONE);
        }

        // Every row tap is forwarded along with isPageType3, so the listener decides what each
        // page allows. Nothing happens if no listener is set.
        holder.itemLayout.setOnClickListener(view -> {
            // 点击设备列表进入某设备详情页
            if (actionListener != null) {
                actionListener.onDeviceSelected(item, isPageType3);
            }
        });

        // pingback
        if (item.isCurrent != 1) {
            if (pageType == DevicePageType.PAGE_TYPE_3) {
                PingbackSender.sendPingbackEmbed("master_own", "device_list");
            } else if (pageType == DevicePageType.PAGE_TYPE_5) {
                PingbackSender.sendPingbackEmbed("master_other", "device_list");
            }
        }
    }

    @Override
    public int getItemCount() {
        return deviceInfo == null || deviceInfo.deviceList == null ? 0 : deviceInfo.deviceList.size();
    }

    class PageDeviceViewHolder extends RecyclerView.ViewHolder {
        private PRL itemLayout;
        private PDV avatarView;
        private PTV nameText;
        private TextView detailText;
        private PLV divider;
        private TextView statusText;
        private PB deviceCheck;
        private ImageView deleteIcon;
        private ImageView masterIcon;

        private RelativeLayout playingLayout;
        private TextView playingText;
        private LottieAnimationView playingAnimation;

        PageDeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            avatarView = itemView.findViewById(R.id.deviceIcon);
            nameText = itemView.findViewById(R.id.deviceName);
            detailText = itemView.findViewById(R.id.deviceDetail);
            divider = itemView.findViewById(R.id.divider);
            statusText = itemView.findViewById(R.id.statusText);
            deviceCheck = itemView.findViewById(R.id.deviceCheck);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            masterIcon = itemView.findViewById(R.id.masterIcon);

            playingLayout = itemView.findViewById(R.id.playingLayout);
            playingText = itemView.findViewById(R.id.playingText);
            playingAnimation = itemView.findViewById(R.id.playingAnimation);
            // The Lottie asset is chosen once, when the holder is created, so the dark-mode state
            // at creation time decides the asset for the holder's whole life.
            playingAnimation.setAnimation(PBUtils.isDarkMode(null) ? "playing_animation_dark.json" : "playing_animation_light.json");
        }
    }

    /**
     * 组合设备名称字符串 设备名，设备地点
     *
     * @return 桌面大电视，北京
     */
    private String formatSubtitle(OnlineDeviceInfoNew.Device item) {
        // Checks run in order: playing, then a non-PAGE_TYPE_3 other device, then current, then
        // the agent-type rule. A playing row returns platform plus a trailing comma so the label
        // can follow it. The current row gets platform plus the online text. For example, on
        // PAGE_TYPE_3 an idle other device with agentType 540, platform "A", deviceName "B" gives
        // "A，B", while any other agentType gives platform plus the last login location.
        String deviceName = item.platform;
        if (item.isPlaying == 1) { // playing == 1 表示设备正在播放
            // 副标题后接播放中标签
            return deviceName + "，";
        } else if (!isPageType3 && item.isCurrent != 1){
            // 非 PAGE_TYPE_3 页面，其他设备不显示副标题
            return "";
        } else if (item.isCurrent == 1) {
            // 当前设备
            return deviceName + "，当前在线";
        } else {
            int deviceType = item.agentType;
            if ((deviceType == 541 || deviceType == 540 || deviceType == 204 ||
                    deviceType == 33 || deviceType == 35 || deviceType == 205) && !PBUtils.isEmpty(item.deviceName)) {
                // 产品模型名修改优先级 产品模型名 > 地点
                return deviceName + "，" + item.deviceName;
            } else {
                return deviceName + "，" + item.lastLoginLocation;
            }
        }
    }

    private void updateMaxWidth(PageDeviceViewHolder holder, boolean isPlaying) {
        // The maximum width is the screen width minus 130dp of side margins, minus 15dp plus the
        // measured width of the playing text when the row is playing. For example, on a 1080px
        // screen with 130dp converting to 390px, an idle row gets 690px.
        int screenWidth = ScreenUtil.getScreenWidth(context);

        // 预留左右两侧的宽度
        int totalReduceWidth = PBUtils.dipToPx(130);
        // 正在播放标签的宽度
        int playingWidth = isPlaying ? PBUtils.dipToPx(15) + PBUIHelper.getTextMeasureWidth(
                PassportEnv.getFontSize(13.0F, "base_font_size_2-2"), "播放中") : 0;
        if (holder != null && holder.detailText != null) {
            holder.detailText.setMaxWidth(screenWidth - totalReduceWidth - playingWidth);
        }
    }

    /**
     * The listener is read when a tap happens, not captured at bind time, so setting it after
     * binding still takes effect.
     */
    public void setActionListener(PageDeviceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设备列表点击列表item后的操作
     */
    interface PageDeviceActionListener {
        /**
         * 点击某行设备
         *
         * @param device 选择的设备数据实体类
         */
        void onDeviceSelected(OnlineDeviceInfoNew.Device device, boolean isPageType3);

        /**
         * 设备远程删除
         */
        void onDeviceRemove(OnlineDeviceInfoNew.Device device);

    }

    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        // The device is removed with List.remove(Object), which drops the first element equal to
        // it. A null device or an empty list leaves everything untouched. deviceInfo itself must
        // be non-null here. The full refresh rebinds every row, so dividers and pingbacks are
        // evaluated again.
        if (device != null && !PBUtils.isListEmpty(deviceInfo.deviceList)) {
            deviceInfo.deviceList.remove(device);
            notifyDataSetChanged();
        }
    }
}
