/*
 * Lists the account's devices from an OnlineDeviceInfoNew in a RecyclerView and tracks which ones
 * are selected. Each row shows an icon, a name tagged with its status, a last-visit line and a
 * checkbox. The constructor pre-selects devices, and taps on rows toggle further devices up to
 * deviceInfo.maxNum, reporting each change to the listener. Selection is kept as a set of device
 * ids shared by the constructor, row binding, click handlers and getSelectedDevices.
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
import com.iqiyi.passportsdk.utils.PassportEnv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import passport.util.PBUtils;
import passport.util.PassportLog;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PRL;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * 设备列表适配器，支持选择。
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private Context context;
    /**
     * Ids of the selected devices; the checkboxes are always redrawn from this set. Because it is
     * keyed by deviceId, two devices with the same id share one selection state.
     */
    private Set<String> editableDevices;
    private DeviceSelectListener listener;
    private OnlineDeviceInfoNew deviceInfo;

    /**
     * deviceInfo and its deviceList are read directly here, unlike getItemCount, which checks for
     * null. Example: with maxNum 3 and five devices, the first three ids start selected; with
     * maxNum 0, none do.
     */
    public DeviceListAdapter(final Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        editableDevices = new HashSet<>();
        // 默认选中前 maxSelectCount 台设备
        for (int i = 0; i < deviceInfo.maxNum && i < deviceInfo.deviceList.size(); i++) {
            editableDevices.add(getDevice(i).deviceId);
        }
    }

    /**
     * Forwards a selection change to the listener, or does nothing if setListener has not been
     * called.
     */
    private void checkEditable(boolean selected, OnlineDeviceInfoNew.Device data) {
        if (listener != null) {
            listener.onDeviceChecked(selected, data);
        }
    }

    /**
     * Builds "name(label)". isCurrent takes precedence over isOnline, so a current device that is
     * also online gets the current label.
     */
    private String getDeviceTitle(OnlineDeviceInfoNew.Device device) {
        StringBuilder sb = new StringBuilder(device.deviceName);
        sb.append("(");
        if (device.isCurrent == 1) {
            sb.append(context.getString(R.string.deviceCurrent));
        } else if (device.isOnline == 1) {
            sb.append(context.getString(R.string.deviceOnline));
        } else {
            sb.append(context.getString(R.string.deviceOther));
        }
        sb.append(")");
        return sb.toString();
    }

    private OnlineDeviceInfoNew.Device getDevice(int position) {
        return deviceInfo.deviceList.get(position);
    }

    /**
     * Walks deviceList in order and skips null entries, so the result follows list order rather
     * than the order in which rows were tapped.
     */
    public List<OnlineDeviceInfoNew.Device> getSelectedDevices() {
        ArrayList<OnlineDeviceInfoNew.Device> list = new ArrayList<>();
        for (int i = 0; i < deviceInfo.deviceList.size(); i++) {
            OnlineDeviceInfoNew.Device device = getDevice(i);
            if (device != null && editableDevices.contains(device.deviceId)) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // For a null entry the method returns before touching any view.
        final OnlineDeviceInfoNew.Device data = getDevice(position);
        if (data == null) {
            return;
        }
        // When picUrl is null or empty the icon is not set here.
        if (!PBUtils.isNullOrEmpty(data.picUrl)) {
            holder.iconView.setImageURI(Uri.parse(data.picUrl));
            PassportLog.logInfo("[Passport_SDK]", "load url : " + data.picUrl);
        }
        holder.titleView.setText(getDeviceTitle(data));
        StringBuilder timeBuilder = new StringBuilder();
        // The subtitle is lastVisitTime and lastVisitLocation joined by a single space.
        timeBuilder.append(data.lastVisitTime);
        timeBuilder.append(" ");
        timeBuilder.append(data.lastVisitLocation);
        holder.subtitleView.setText(timeBuilder.toString());
        // Rows are recycled, so the checkbox is set from the set on every bind rather than kept in
        // the view.
        holder.checkBox.setChecked(editableDevices.contains(data.deviceId));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the current device (isCurrent not 0) do nothing. The constructor can
                // still have pre-selected it, and then it stays selected.
                if (data.isCurrent == 0) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        editableDevices.remove(data.deviceId);
                        checkEditable(false, data);
                    } else if (editableDevices.size() < deviceInfo.maxNum) {
                        holder.checkBox.setChecked(true);
                        editableDevices.add(data.deviceId);
                        checkEditable(true, data);
                    }
                }
            }
        });
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.deviceListItem, parent, false);
        return new DeviceViewHolder(root);
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (deviceInfo != null && deviceInfo.deviceList != null) {
            return deviceInfo.deviceList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per holder so that binding does not search the layout again.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private PRL thumbnail;
        private PDV iconView;
        private PCheckBox checkBox;
        private TextView titleView;
        private TextView subtitleView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.deviceItemLayout);
            iconView = itemView.findViewById(R.id.deviceIcon);
            checkBox = itemView.findViewById(R.id.deviceCheckbox);
            titleView = itemView.findViewById(R.id.deviceTitle);
            subtitleView = itemView.findViewById(R.id.deviceSubtitle);

            // In scaled mode the icon is made square, with a side chosen by PassportEnv.pickSize
            // and converted from dp to pixels.
            if (PassportEnv.isScaledMode()) {
                int size = PBUtils.dipToPx(PassportEnv.pickSize(21.0f, 23.0f, 27.0f));
                iconView.getLayoutParams().width = size;
                iconView.getLayoutParams().height = size;
            }
        }
    }

    /**
     * Called once for each tap that actually toggles a row, with the new checked state and the
     * device.
     */
    interface DeviceSelectListener {
        void onDeviceChecked(boolean isChecked, OnlineDeviceInfoNew.Device data);
    }
}
