/*
 * Lists online devices that can be added as trusted, lets the user check them, and reports each
 * check or uncheck to the owning AddTrustDeviceDialog through recordDevices. Selection is kept in
 * two places that change together. A set of chosen devices restores each row's check mark when
 * views are recycled. A count, combined with the cached trusted list in MdeviceCache, blocks
 * selections past its max_num. A row's enabled state serves as its checked flag, so a click
 * toggles according to what the check view shows.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import org.velreren.android.video.ui.account.view.PRelativeLayout;

public class AddTrustDeviceAdapter extends RecyclerView.Adapter<AddTrustDeviceAdapter.DeviceHolder> {
    private List<OnlineDeviceInfo.Device> mAddTrustDeviceList;
    private A_BaseUIPageActivity mContext;
    /**
     * Number of devices checked in this adapter; it rises and falls with mSelectedDevices and is
     * added to the already trusted count for the limit check.
     */
    private int mCount = 0;
    private AddTrustDeviceDialog mDialog;
    private Set<OnlineDeviceInfo.Device> mSelectedDevices = new HashSet<>();
    
    public AddTrustDeviceAdapter(Context activity, AddTrustDeviceDialog dialog) {
        // The context must be an A_BaseUIPageActivity, or this cast throws ClassCastException.
        this.mContext = (A_BaseUIPageActivity) activity;
        mDialog = dialog;
    }
    
    public void setData(List<OnlineDeviceInfo.Device> deviceInfoList) {
        // A null list is ignored and the previous list stays. A non-null list is kept by reference
        // and the whole view refreshed. The selected set and count are not reset here.
        if (deviceInfoList != null) {
            this.mAddTrustDeviceList = deviceInfoList;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.psdk_add_trust_device_item, parent, false);
        return new DeviceHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final DeviceHolder holder, int position) {
        final OnlineDeviceInfo.Device device = mAddTrustDeviceList.get(position);
        // Recycled holders carry the last row's check mark, so it is reset from the selected set
        // on every bind.
        holder.img_check_status.setEnabled(mSelectedDevices.contains(device));
        // picType 2 and 3 pick the phone and pad icons; any other value falls back to the pc icon.
        switch (device.picType) {
            case "2":
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_phone);
                break;
            case "3":
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pad);
                break;
            default:
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pc);
                break;
        }
        String deviceName = device.deviceName;
        // An empty or null device name falls back to the device type.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = device.deviceType;
        }
        holder.tv_device_name.setText(deviceName);
        holder.tv_device_platform.setText(device.location + "  " + device.platform);
        // The listener is replaced on each bind so it always refers to the device now shown in
        // this row.
        holder.rl_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                judgeItemStatus(holder.img_check_status, device);
            }
        });
    }
    
    final void judgeItemStatus(ImageView img_check_status,
            OnlineDeviceInfo.Device device) {
        // Enabled means checked, and unchecking always succeeds and lowers the count without any
        // limit check.
        if (img_check_status.isEnabled()) {
            img_check_status.setEnabled(false);
            mCount--;
            
            mSelectedDevices.remove(device);
            mDialog.recordDevices(device, false);
        } else {
            //判断总数是否超过上限
            OnlineDeviceInfo mTrustDeives = MdeviceCache.get().getTrustDevices();
            // If the trusted list is not cached, a click on an unchecked row does nothing: no
            // check and no toast.
            if (mTrustDeives != null && mTrustDeives.device_list != null) {
                // A new pick is allowed only while already trusted plus checked stays below
                // max_num. For example, with max_num 5 and 3 trusted, the first pick passes (3 <
                // 5, count becomes 1), the second passes (4 < 5, count becomes 2), and a third
                // fails at 5 < 5 and shows the toast.
                if (mCount + mTrustDeives.device_list.size() < mTrustDeives.max_num) {
                    img_check_status.setEnabled(true);
                    mCount++;
                    mSelectedDevices.add(device);
                    mDialog.recordDevices(device, true);
                } else {
                    // The toast is placed at half the dialog's height, and its formatted text
                    // carries the max_num limit.
                    int showToastY = mDialog.getDialogHeight() / 2;
                    String toastString = String.format(mContext.getString(R.string.psdk_trust_device_limit),
                            Integer.valueOf(mTrustDeives.max_num));
                    Passport.basecore().toastByCenter(mContext, toastString, showToastY);
                }
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound before setData supplies a list.
        return mAddTrustDeviceList != null && mAddTrustDeviceList.size() > 0 ? mAddTrustDeviceList.size() : 0;
    }
    
    public class DeviceHolder extends RecyclerView.ViewHolder {
        ImageView img_check_status;
        private ImageView iv_device_platform;
        private TextView tv_device_name, tv_device_platform;
        private PRelativeLayout rl_item_root;
        
        public DeviceHolder(View itemView) {
            super(itemView);
            rl_item_root = (PRelativeLayout) itemView.findViewById(R.id.rl_item_root);
            img_check_status = (ImageView) itemView.findViewById(R.id.img_check_status);
            // Every row starts unselected. The check state is re-bound from the selected devices
            // whenever a holder is bound.
            img_check_status.setEnabled(false);
            iv_device_platform = (ImageView) itemView.findViewById(R.id.iv_device_platform);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_device_platform = (TextView) itemView.findViewById(R.id.tv_device_platform);
        }
    }
    
}
