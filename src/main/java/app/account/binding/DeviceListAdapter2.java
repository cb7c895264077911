/*
 * Shows each device of an OnlineDeviceInfoNew as a row in a RecyclerView. onCreateViewHolder
 * inflates the row layout, DeviceViewHolder looks its views up once, and onBindViewHolder fills
 * them from deviceList at that position. A row click goes to the listener set through
 * setOnDeviceClickListener. The adapter keeps the info it was built with and has no way to replace
 * it.
 */
package app.account.binding;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import psdk.view.PDV;
import psdk.view.PLV;
import psdk.view.PRL;

import app.passport2.PassportUtil;

import passport.util.PBUtils;

import com.velreren.video.child.R;

public class DeviceListAdapter2 extends RecyclerView.Adapter<DeviceListAdapter2.DeviceViewHolder> {
    private OnlineDeviceInfoNew deviceInfo;
    private OnDeviceClickListener listener;
    private Context context;

    public DeviceListAdapter2(Context context, OnlineDeviceInfoNew deviceInfoNew) {
        this.context = context;
        this.deviceInfo = deviceInfoNew;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder deviceViewHolder, int i) {
        final OnlineDeviceInfoNew.Device device = deviceInfo.deviceList.get(i);
        if (device == null) {
            return;
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the divider line is hidden on the first row
        // only.
        deviceViewHolder.extraView.setVisibility(i == 0 ? 8 : 0);
        // The dark image is used only when the custom layer is active and darkPicUrl is set.
        // Otherwise picUrl is loaded if it is non-empty, and with neither URL the image view is
        // left untouched.
        if (!PBUtils.isCustomLayerActive() || PBUtils.isNullOrEmpty(device.darkPicUrl)) {
            if (!PBUtils.isNullOrEmpty(device.picUrl)) {
                deviceViewHolder.avatarView.setImageURI(Uri.parse(device.picUrl));
            }
        } else {
            deviceViewHolder.avatarView.setImageURI(Uri.parse(device.darkPicUrl));
        }
        deviceViewHolder.nameView.setText(device.deviceName);
        // Joins time and location with one space, so "08:30" and "Shanghai" give "08:30 Shanghai";
        // a null part becomes the text null.
        String str = device.lastVisitTime + " " + device.lastVisitLocation;
        // Devices whose id PassportUtil marks as H5 or PC clients get no info line.
        if (PassportUtil.isH5OrPcClient(device.deviceId)) {
            deviceViewHolder.infoView.setVisibility(View.GONE);
        } else {
            deviceViewHolder.infoView.setVisibility(View.VISIBLE);
            deviceViewHolder.infoView.setText(str);
        }
        // The handler reports the device bound here, but it reads listener at click time, so a
        // listener set after binding still receives the click.
        deviceViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.device_list_item, viewGroup, false);
        return new DeviceViewHolder(inflate);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.listener = onDeviceClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until both the info object and its list exist, so binding never indexes a null
        // list.
        OnlineDeviceInfoNew deviceInfo2 = this.deviceInfo;
        if (deviceInfo2 == null || deviceInfo2.deviceList == null) {
            return 0;
        }
        return this.deviceInfo.deviceList.size();
    }

    interface OnDeviceClickListener {
        void onDeviceClick(OnlineDeviceInfoNew.Device device);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private PLV extraView;
        private PRL rowLayout;
        private TextView infoView;
        private TextView nameView;
        private PDV avatarView;

        DeviceViewHolder(View view) {
            super(view);
            this.rowLayout = (PRL) view.findViewById(R.id.device_row);
            this.avatarView = (PDV) view.findViewById(R.id.device_icon);
            this.nameView = (TextView) view.findViewById(R.id.device_name);
            this.infoView = (TextView) view.findViewById(R.id.device_info);
            this.extraView = (PLV) view.findViewById(R.id.divider_line);
        }
    }
}
