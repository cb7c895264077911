/*
 * Lists trusted devices, each row with an action button that either offers deletion or marks the
 * current device. The owner supplies data through the constructor or setDeviceInfo and receives
 * delete taps through OnDeleteListener. After a deletion the owner calls removeDevice so the row
 * disappears. setDeviceInfo only swaps the reference, so the caller has to notify the adapter
 * itself.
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

import java.util.List;

import psdk.view.PDV;

import theme.ThemeConfig;
import theme.ThemeManager;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class TrustDeviceAdapter extends RecyclerView.Adapter<TrustDeviceAdapter.TrustDeviceViewHolder>
{
    private OnlineDeviceInfoNew deviceInfo;
    private OnDeleteListener listener;
    private Context context;

    public TrustDeviceAdapter(Context context, OnlineDeviceInfoNew deviceInfoNew) {
        this.context = context;
        this.deviceInfo = deviceInfoNew;
    }

    /**
     * Removes the first list entry equal to device and then redraws every row. With no info object
     * or no list it does nothing and triggers no refresh.
     */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        OnlineDeviceInfoNew deviceInfo2 = this.deviceInfo;
        if (deviceInfo2 != null) {
            List<OnlineDeviceInfoNew.Device> list = deviceInfo2.deviceList;
            if (list != null) {
                list.remove(device);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(TrustDeviceViewHolder viewHolder, int i) {
        OnlineDeviceInfoNew.Device device = deviceInfo.deviceList.get(i);
        if (device == null) {
            return;
        }
        if (!PBUtils.isNullOrEmpty(device.picUrl)) {
            viewHolder.avatarView.setImageURI(Uri.parse(device.picUrl));
            PassportLog.logInfo("[Passport_SDK]", "load url : " + device.picUrl);
        }
        viewHolder.nameView.setText(device.deviceName);
        // Time and location are joined with a single space, and unlike the binding list this line
        // is shown for every device.
        String str = device.lastVisitTime + " " + device.lastVisitLocation;
        viewHolder.infoView.setText(str);
        // isCurrent 0 marks a device other than this one. Only that kind gets a delete action,
        // drawn in the theme highlight colour.
        if (device.isCurrent == 0) {
            viewHolder.actionButton.setText(context.getString(R.string.action_delete));
            ThemeConfig b2 = ThemeManager.getInstance().getTheme();
            viewHolder.actionButton.setTextColor(PBUtils.parseColor(b2.highlightColor));
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(device);
                    }
                }
            });
            return;
        }
        // A current device shows a label in the theme secondary colour. The click listener is
        // cleared because a recycled holder may still carry the delete handler from a row it bound
        // earlier.
        viewHolder.actionButton.setText(context.getString(R.string.current_device));
        int parseColor = PBUtils.parseColor(ThemeManager.getInstance().getTheme().secondaryColor);
        viewHolder.actionButton.setTextColor(parseColor);
        viewHolder.actionButton.setOnClickListener(null);
    }

    @Override
    public TrustDeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.trust_device_item, viewGroup, false);
        return new TrustDeviceViewHolder(inflate);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.listener = onDeleteListener;
    }

    /**
     * Does not call notifyDataSetChanged, so callers must do it or RecyclerView keeps the old row
     * count.
     */
    public void setDeviceInfo(OnlineDeviceInfoNew deviceInfoNew) {
        this.deviceInfo = deviceInfoNew;
    }

    @Override
    public int getItemCount() {
        // Reports 0 until both info and list exist, which keeps onBindViewHolder from indexing a
        // null list.
        OnlineDeviceInfoNew deviceInfo2 = this.deviceInfo;
        if (deviceInfo2 == null || deviceInfo2.deviceList == null) {
            return 0;
        }
        return this.deviceInfo.deviceList.size();
    }

    interface OnDeleteListener {
        void onDeleteClick(OnlineDeviceInfoNew.Device device);
    }

    class TrustDeviceViewHolder extends RecyclerView.ViewHolder {
        private PDV avatarView;
        private TextView actionButton;
        private TextView nameView;
        private TextView infoView;

        TrustDeviceViewHolder(View view) {
            super(view);
            this.avatarView = (PDV) view.findViewById(R.id.device_icon);
            this.actionButton = (TextView) view.findViewById(R.id.device_action);
            this.nameView = (TextView) view.findViewById(R.id.device_name);
            this.infoView = (TextView) view.findViewById(R.id.device_info);
            // In large-font mode the avatar becomes a square of 21, 23 or 27 dp, as
            // PassportEnv.pickSize selects, converted to pixels. This runs once per holder, before
            // any binding.
            if (PassportEnv.isLargeFontMode()) {
                int dipToPx = PBUtils.dipToPx(PassportEnv.pickSize(21.0f, 23.0f, 27.0f));
                this.avatarView.getLayoutParams().width = dipToPx;
                this.avatarView.getLayoutParams().height = dipToPx;
            }
        }
    }
}
