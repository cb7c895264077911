/*
 * Feeds a RecyclerView with one row per entry in an OnlineDeviceInfoNew's deviceList. The row for
 * the current device carries a fixed label. Other rows carry a remove label whose tap reports that
 * device to the DeviceActionListener. removeDevice drops a device from that same list, redraws all
 * rows, and reports onEmpty once no devices remain.
 */
package app.account.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import psdk.view.PLV;
import psdk.view.PTV;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class OnlineDeviceAdapter extends RecyclerView.Adapter<OnlineDeviceAdapter.DeviceViewHolder> {
    private Context context;
    /**
     * The adapter reads and changes this object's deviceList in place rather than keeping its own
     * copy.
     */
    private OnlineDeviceInfoNew deviceInfo;
    private DeviceActionListener listener;

    public OnlineDeviceAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Removes by the list's equality match, so a device that is not in the list leaves it
     * unchanged. Null info or a null list makes the call do nothing.
     */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        if (deviceInfo != null && deviceInfo.deviceList != null) {
            deviceInfo.deviceList.remove(device);
            notifyDataSetChanged();
            if (deviceInfo.deviceList.size() == 0 && listener != null) {
                listener.onEmpty();
            }
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        OnlineDeviceInfoNew.Device device = deviceInfo.deviceList.get(position);
        if (device == null) return;
        // The divider is hidden on the first row only, so dividers sit between rows and not above
        // the first one.
        holder.statusView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.modelView.setText(device.deviceName);
        // isPlaying and isCurrent are int flags, and only the value 1 counts as set.
        holder.arrowIcon.setVisibility(device.isPlaying == 1 ? View.VISIBLE : View.GONE);
        // The current device gets a label that cannot be clicked. Every other device gets a remove
        // label whose click passes that row's device to onUnbind.
        if (device.isCurrent == 1) {
            holder.titleView.setTextcolorLevel(1);
            holder.titleView.setText(context.getString(R.string.deviceCurrent));
            holder.titleView.setClickable(false);
        } else {
            holder.titleView.setTextcolorLevel(4);
            holder.titleView.setText(context.getString(R.string.deviceRemove));
            holder.titleView.setClickable(true);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onUnbind(device);
                }
            });
        }
        // Each line is filled from a two-argument format string: last login time and location,
        // then last visit time and location.
        String time = context.getString(R.string.deviceTimeFormat, device.lastLoginTime, device.lastLoginLocation);
        holder.timeView.setText(time);
        String city = context.getString(R.string.deviceLocationFormat, device.lastVisitTime, device.lastVisitLocation);
        holder.locationView.setText(city);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.onlineDeviceItem, parent, false);
        return new DeviceViewHolder(view);
    }

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero when the info or its list is null, so no rows are bound in that case.
        if (deviceInfo != null && deviceInfo.deviceList != null)
            return deviceInfo.deviceList.size();
        return 0;
    }

    /**
     * onEmpty is called from removeDevice after the last device is removed; onUnbind is called
     * when the remove label of a non-current row is tapped.
     */
    interface DeviceActionListener {
        void onEmpty();

        void onUnbind(OnlineDeviceInfoNew.Device device);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private PTV titleView;
        private PTV modelView;
        private PTV timeView;
        private PTV locationView;
        private ImageView arrowIcon;
        private PLV statusView;

        DeviceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.deviceTitle);
            modelView = view.findViewById(R.id.deviceModel);
            timeView = view.findViewById(R.id.deviceTime);
            locationView = view.findViewById(R.id.deviceLocation);
            arrowIcon = view.findViewById(R.id.deviceIcon);
            statusView = view.findViewById(R.id.deviceDivider);
        }
    }
}
