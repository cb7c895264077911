/*
 * Shows the account's logged-in devices as rows with an icon, a name, a subtitle, and either a
 * status text or a delete icon. The main-device flag comes from the list's current entry, in the
 * constructor and again in setDeviceInfo. That flag and simpleMode decide which icons and marks a
 * row shows and whether taps reach the DeviceActionListener or show a toast. Pingbacks go out when
 * non-current rows are bound and when an allowed tap happens.
 */
package app.account.binding;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import app.util6.ToastUtils;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLV;
import psdk.view.PRL;

import com.velreren.video.child.R;

/**
 * 登录设备列表
 */

public class DeviceListAdapter3 extends RecyclerView.Adapter<DeviceListAdapter3.DeviceViewHolder> {

    private Context context;

    /**
     * 账号设备信息实体类
     */
    private OnlineDeviceInfoNew deviceInfo;

    /**
     * 设备是否为监管设备: whether the list marks the device this app runs on as the main device;
     * set with the list.
     */
    private boolean isMaster = false;

    /**
     * 简化显示模式，为true时不可进入设备详情
     */
    private boolean simpleMode = false;

    /**
     * 设备列表item的操作监听
     */
    private DeviceActionListener actionListener;

    public DeviceListAdapter3(Context context, OnlineDeviceInfoNew info) {
        this.context = context;
        this.deviceInfo = info;
        // The flag is derived from the list rather than passed in, so it always matches whatever
        // list the adapter holds.
        this.isMaster = isCurrentDeviceMaster(info);
    }

    /**
     * Stops at the first non-null entry with isCurrent == 1 and returns its own isMaster flag. For
     * example, [{isCurrent 0, isMaster 1}, {isCurrent 1, isMaster 0}] gives false. A null info, a
     * null list, or a list with no current entry also gives false.
     */
    private static boolean isCurrentDeviceMaster(OnlineDeviceInfoNew info) {
        if (info != null && info.deviceList != null) {
            for (OnlineDeviceInfoNew.Device device : info.deviceList) {
                if (device != null && device.isCurrent == 1) {
                    return device.isMaster == 1;
                }
            }
        }
        return false;
    }


    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.deviceListItem, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // getItemCount returns 0 when deviceInfo or its list is null, so a bind only happens with
        // a real list. A null entry returns before any view is set.
        final OnlineDeviceInfoNew.Device item = deviceInfo.deviceList.get(position);

        if (item == null) {
            return;
        }
        // Hiding the divider on position 0 leaves separators only between rows.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The dark icon is used only in dark mode and only when its URL is set; otherwise the
        // normal URL is used. If neither URL is set, the image is not changed.
        if (PBUtils.isDarkMode(null) && !PBUtils.isEmpty(item.darkPicUrl)) {
            // 深色模式下使用深色图标
            holder.avatarView.setImageURI(Uri.parse(item.darkPicUrl));
        } else if (!PBUtils.isEmpty(item.picUrl)) { // 设备图标不为空时，使用设备图标
            holder.avatarView.setImageURI(Uri.parse(item.picUrl));
        }

        holder.nameText.setText(item.deviceName);
        // 副标题，如 地点
        String subtitle = formatDeviceName(item);
        // The detail line is always shown here because formatDeviceName never returns an empty
        // prefix.
        holder.detailText.setVisibility(View.VISIBLE);
        holder.detailText.setText(subtitle);

        // 当前设备显示状态文字，其他设备显示删除图标
        if (item.isCurrent == 1) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        // Master or simple mode gives every row the enabled delete icon and the master mark.
        // Otherwise rows get the grey icon and no mark, and the next step puts the mark back on
        // the current row.
        if (isMaster || simpleMode) {
            // 如果设备列表主设备身份为监管设备，相应设备旁出现删除图标
            if (PBUtils.isDarkMode(null)) {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.deleteIconDark));
            } else {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.deleteIconLight));
            }
            //设备为主设备，相应设备旁显示主设备标记
            holder.masterIcon.setVisibility(View.VISIBLE);
        } else {
            // 如果该设备为非主设备，相应设备旁出现灰色删除图标
            if (PBUtils.isDarkMode(null)) {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.deleteIconDisabledDark));
            } else {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.deleteIconDisabledLight));
            }
            holder.masterIcon.setVisibility(View.GONE);
        }

        //当前设备，相应设备旁显示主设备标记
        if(item.isCurrent == 1){
            holder.masterIcon.setVisibility(View.VISIBLE);
        }else{
            PingbackSender.sendPingbackEmbed(isMaster ? "master_own" : "master_other", "device_list");
        }

        // 标记为1且非简化模式时显示标记按钮
        if ( item.showTrust == 1 && !simpleMode) {
            holder.deviceCheck.setVisibility(View.VISIBLE);
        } else {
            holder.deviceCheck.setVisibility(View.GONE);
        }

        /*
         * 点击设备列表，只有master设备和查看自己设备授权可以进入到详情页面, 其余的点击出现toast提示
         * */
        holder.itemLayout.setOnClickListener(view -> {
            // 点击设备列表进入某设备详情页
            if (!simpleMode) {
                // A non-main device may open only its own row; any other row shows a toast
                // instead.
                if (!isMaster && item.isCurrent != 1) {
                    ToastUtils.showToast(context, "仅主设备可以查看其他登录设备详情");
                } else {
                    if(item.isCurrent == 1){
                        PingbackSender.sendPingbackSimple( "device_own", "device_own", isMaster ? "master_own" : "master_other");
                    }else{
                        PingbackSender.sendPingbackSimple( "device_list", "device_list", isMaster ? "master_own" : "master_other");
                    }
                    if (actionListener != null) {
                        actionListener.onDeviceSelected(item);
                    }
                }
            }
        });


        // 点击列表删除图标，处理逻辑为只有当前设备为监管设备删除点击事件才有效
        holder.deleteIcon.setOnClickListener(view -> {
            if (isMaster || simpleMode) {
                if (actionListener != null) {
                    actionListener.onDeviceRemove(item);
                }
            } else {
                ToastUtils.showToast(context, "仅主设备可以下线其他登录设备");
                return;
            }
            PingbackSender.sendPingbackSimple("delete_login", "device_list", isMaster ? "master_own" : "master_other");
        });

    }


    @Override
    public int getItemCount() {
        return deviceInfo == null || deviceInfo.deviceList == null ? 0 : deviceInfo.deviceList.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private PRL itemLayout;
        private PDV avatarView;
        private TextView nameText;
        private TextView detailText;
        private PLV divider;
        private ImageView deleteIcon;
        private ImageView masterIcon;

        private TextView statusText;
        private PB deviceCheck;

        DeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (PRL) itemView.findViewById(R.id.itemLayout);
            avatarView = (PDV) itemView.findViewById(R.id.deviceIcon);
            nameText = (TextView) itemView.findViewById(R.id.deviceName);
            detailText = (TextView) itemView.findViewById(R.id.deviceDetail);
            divider = (PLV) itemView.findViewById(R.id.divider);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            deviceCheck = (PB) itemView.findViewById(R.id.deviceCheck);
            masterIcon = (ImageView) itemView.findViewById(R.id.masterIcon);
        }
    }

    /**
     * 组合设备名称字符串 设备名，设备地点
     *
     * @return 桌面大电视，北京
     */
    private String formatDeviceName(OnlineDeviceInfoNew.Device item) {

        // Simple mode joins deviceName and lastLoginTime with a single space and ignores the rules
        // below.
        if (simpleMode) {
            // 简化模式下组合为：型号 + 空格 + 时间
            return item.deviceName + " " + item.lastLoginTime;
        }

        String deviceName = item.platform;

        int deviceType = item.agentType;
        // For the listed agentType values with a non-empty deviceName, the subtitle is platform
        // plus a full-width comma plus deviceName. For example, agentType 33, platform "A",
        // deviceName "B" gives "A，B". Every other case gives platform plus the last login
        // location.
        if ((deviceType == 541 || deviceType == 540 || deviceType == 204 || deviceType == 33 || deviceType == 35 || deviceType == 205)
                && !PBUtils.isEmpty(item.deviceName)) {
            // 产品模型名修改优先级 产品模型名 > 地点
            return deviceName + "，" + item.deviceName;
        } else {
            return deviceName + "，" + item.lastLoginLocation;
        }
    }


    public void setActionListener(DeviceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设备列表点击列表item后的操作
     */
    interface DeviceActionListener {
        /**
         * 点击某行设备
         *
         * @param device 选择的设备数据实体类
         */
        void onDeviceSelected(OnlineDeviceInfoNew.Device device);

        /**
         * 设备远程删除
         */
        void onDeviceRemove(OnlineDeviceInfoNew.Device device);

    }


    /**
     * simpleMode is read both when binding and when a tap happens, so changing it after binding
     * affects taps immediately but affects visuals only after a rebind.
     */
    public void setSimpleMode(boolean s){
        this.simpleMode = s;
    }

    /**
     * Only the reference and the main-device flag are replaced; the caller must notify the adapter
     * for the change to show.
     */
    public void setDeviceInfo(OnlineDeviceInfoNew deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.isMaster = isCurrentDeviceMaster(deviceInfo);
    }
}
