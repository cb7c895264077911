/*
 * Shows the account's devices in a RecyclerView in one of two modes: online devices that can be
 * taken offline, or trusted devices that can be deleted. In both modes a footer row follows the
 * last device. setData replaces the list and refreshes. getItemCount adds the footer slot only for
 * a non-empty list, and getItemViewType marks that slot as type 1, which gets a bare PLinearLayout
 * filled by handleBottomLayout. Row actions open a ConfirmDialog, then call offlineDevice or
 * deleteDevice, whose MdeviceApi callbacks update the list or, on code P00159, send the user to
 * phone verification after storing the device in MdeviceCache.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * adapter for online device manager page and login protect page
 */
public class OnlineOrTrustDeveiceAdapter extends RecyclerView.Adapter<OnlineOrTrustDeveiceAdapter.DeviceHolder> {
    /**
     * Only this value selects online-device behaviour; every other mode value takes the
     * trust-device branches in onBindViewHolder and handleBottomLayout.
     */
    public static final int MODE_ONLINE_DEVICE = 0;
    public static final int MODE_TRUST_DEVCE = 1;
    /**
     * The constructor casts the given Context to this activity type, so a Context of any other
     * type throws ClassCastException there.
     */
    A_BaseUIPageActivity context;
    /**
     * May become null through setData; getItemCount then reports zero items, so no binding reads
     * it.
     */
    List<OnlineDeviceInfo.Device> device_list;
    private int mode = MODE_ONLINE_DEVICE; // 1--trust devices
    /**
     * Passed as the page argument of the logout click pingback in online mode.
     */
    String rpage;
    /**
     * May be null; deleteDevice checks it before asking the page to reload trusted devices.
     */
    PhoneTrustDeviceUI mUiPage;

    public OnlineOrTrustDeveiceAdapter(Context context, int mode, String rpage, PhoneTrustDeviceUI uiPage) {
        this.context = (A_BaseUIPageActivity) context;
        device_list = new ArrayList<>();
        this.mode = mode;
        this.rpage = rpage;
        mUiPage = uiPage;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the removals in offlineDevice and
     * deleteDevice change that same list. A null list triggers no refresh, although getItemCount
     * then returns zero.
     */
    public void setData(List<OnlineDeviceInfo.Device> device_list) {
        this.device_list = device_list;
        if (device_list != null) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        DeviceHolder holder = null;
        // Type 1 comes from getItemViewType for the footer slot; every other type inflates a
        // device row.
        switch (viewType) {
            case 1:
                PLinearLayout foot = new PLinearLayout(context);
                holder = new DeviceHolder(foot, true);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.psdk_online_device_item, parent, false);
                holder = new DeviceHolder(view, false);
        }
        return holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // The footer sits at index size because getItemCount reports one slot more than the list
        // holds.
        if (position == device_list.size()) { // 底部
            handleBottomLayout(holder.foot);
        } else {
            final OnlineDeviceInfo.Device device = device_list.get(position);
            // Switching on a String needs a non-null picType. "2" gives the phone icon, "3" the
            // pad icon, and any other value the PC icon.
            switch (device.picType) {
                case "2":
                    holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_phone);
                    break;
                case "3":
                    holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pad);
                    break;
                default:
                    holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pc);
            }
            // Falls back to deviceType when deviceName is null or empty.
            String deviceType = device.deviceName;
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = device.deviceType;
            }
            holder.tv_device_name.setText(deviceType);
            // Only the exact value "1" shows the playing label. Both branches set visibility
            // because a recycled holder may still show the label from an earlier row.
            if ("1".equals(device.isPlaying)) {
                holder.tv_playing.setVisibility(View.VISIBLE);
            } else {
                holder.tv_playing.setVisibility(View.GONE);
            }
            if (mode == MODE_ONLINE_DEVICE) {
                // Location and platform are joined by two spaces; for example "Home" and "Web"
                // become "Home  Web".
                holder.tv_device_platform.setText(String.format("%s  %s", device.location, device.platform));
                // The first row is shown as this phone's own entry, with a grey label and no click
                // listener. Any listener a recycled holder carries from another row is cleared
                // here.
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_offline);
                    holder.tv_offline.setTextColor(Color.parseColor("#e32024"));
                    holder.tv_offline.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Logs the click with this adapter's page name, then logs the dialog
                            // being shown.
                            PassportPingback.click("dev_logout", rpage);
                            PassportPingback.show("dev_offline");
                            // Arguments are title, message, cancel label and its listener, then
                            // confirm label and its listener; only the confirm listener starts the
                            // request.
                            ConfirmDialog.show(context, context.getString(R.string.psdk_offline_device),
                                    context.getString(R.string.psdk_offline_device_tip),
                                    context.getString(R.string.psdk_btn_cancel), new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("dev_logcncl", "dev_offline");
                                        }
                                    }, context.getString(R.string.psdk_offline_device), new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("dev_logoutok", "dev_offline");
                                            // The captured device is the row's own, so confirming
                                            // always acts on the row that was tapped.
                                            offlineDevice(device);
                                        }
                                    });
                        }
                    });
                }
            } else {
                // Trust rows show when the device was added, formatted by FormatStringUtils,
                // followed by the device type.
                String date = FormatStringUtils.formatTime(device.addTime);
                holder.tv_device_platform.setText(String.format("%s  %s", date, device.deviceType));
                // Red is set first for delete rows; the first-row branch below overrides it with
                // grey.
                holder.tv_offline.setTextColor(Color.parseColor("#eb3f25"));

                // As in online mode, the first row gets the grey own-device label with its
                // listener cleared, so only later rows can be deleted.
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_delete);
                    holder.tv_offline.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("prot_deldev", "prot_ok");
                            PassportPingback.show("prot_confdel");
                            // This call passes no separate title: the delete tip is the first
                            // string, followed by the cancel label, its listener, the confirm
                            // label and its listener.
                            ConfirmDialog.show(context, context.getString(R.string.psdk_delete_device_tip),
                                    context.getString(R.string.psdk_btn_cancel), new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("prot_delcncl", "prot_confdel");
                                        }
                                    }, context.getString(R.string.psdk_delete_device), new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("prot_delok", "prot_confdel");
                                            // The request starts only from the confirm button of
                                            // the dialog.
                                            deleteDevice(device);
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // For example, 3 devices give 4 items: rows at positions 0 to 2 and the footer at 3. A
        // null or empty list gives 0, so no footer is shown either.
        return device_list == null || device_list.size() <= 0 ? 0 : device_list.size() + 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        // Must agree with onBindViewHolder, which also treats index size as the footer.
        if (position == device_list.size()) {
            return 1; // foot
        }
        return 0;
    }


    /**
     * A holder fills only the fields of its kind. Row holders leave foot null and footer holders
     * leave the text and image views null, so binding must follow the same position test as the
     * view type.
     */
    public class DeviceHolder extends RecyclerView.ViewHolder {
        public TextView tv_device_name;
        public TextView tv_playing;
        public TextView tv_device_platform;
        private ImageView iv_device_platform;
        public TextView tv_offline;

        public PLinearLayout foot;

        public DeviceHolder(View itemView, boolean isFoot) {
            super(itemView);
            if (!isFoot) {
                iv_device_platform = (ImageView) itemView.findViewById(R.id.iv_device_platform);
                tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
                tv_device_platform = (TextView) itemView.findViewById(R.id.tv_device_platform);
                tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
                tv_playing = (TextView) itemView.findViewById(R.id.psdk_tv_playing);
            } else {
                foot = (PLinearLayout) itemView;
            }
        }
    }

    /**
     * offline online device
     *
     * @param device
     */
    final void offlineDevice(final OnlineDeviceInfo.Device device) {
        // The loading bar is shown before the request, and each of the three callbacks dismisses
        // it first.
        context.showLoginLoadingBar(context.getString(R.string.psdk_loading_wait));
        MdeviceApi.offlineDevice(new RequestCallback() {

            @Override
            public void onSuccess() {
                context.dismissLoadingBar();
                // Removes by equality from the shared list, then setData notifies the RecyclerView
                // so the row and footer are redrawn.
                device_list.remove(device);
                setData(device_list);
                Passport.basecore().toast(context, R.string.psdk_offline_device_success);
            }

            @Override
            public void onFailed(String code, String msg) {
                context.dismissLoadingBar();
                // P00159 is the one code that leads to the phone-verification dialog; any other
                // failure code only shows a toast.
                if ("P00159".equals(code)) {
                    PassportPingback.show("dev_offverif");
                    ConfirmDialog.show(context, context.getString(R.string.psdk_offline_device),
                            context.getString(R.string.psdk_offline_device_sms_verify),
                            context.getString(R.string.psdk_btn_cancel), new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_verifcncl", "dev_offverif");
                                }
                            }, context.getString(R.string.psdk_please_verify_phone), new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_offverifgo", "dev_offverif");
                                    // The device and verify type 2 are stored in the shared cache
                                    // before the page switch; the delete flow stores 3 instead.
                                    MdeviceCache.get().setCurrentDevice(device);
                                    MdeviceCache.get().setVerifyPhone(2);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                                    // Replaces the current page with the verification entrance and
                                    // passes the user's phone under the key "phoneNumber".
                                    context.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
                                }
                            });
                } else {
                    Passport.basecore().toast(context, R.string.psdk_offline_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                // A network error shows only a retry toast; the list is left unchanged.
                context.dismissLoadingBar();
                Passport.basecore().toast(context, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * delete device online or trust device
     *
     * @param device
     */
    final void deleteDevice(final OnlineDeviceInfo.Device device) {
        // Same request flow as offlineDevice, except that success also updates the cached
        // trusted-device list.
        context.showLoginLoadingBar(context.getString(R.string.psdk_loading_wait));
        MdeviceApi.deleteDevice(new RequestCallback() {

            @Override
            public void onSuccess() {
                context.dismissLoadingBar();
                device_list.remove(device);
                // Writes the shortened list back into the cached trust-device info so the cache
                // matches the adapter. This step needs that cache entry to be non-null.
                OnlineDeviceInfo deviceInfo = MdeviceCache.get().getTrustDevices();
                deviceInfo.device_list = device_list;
                MdeviceCache.get().setTrustDevices(deviceInfo);
                setData(device_list);
                Passport.basecore().toast(context, R.string.psdk_delete_device_success);
                if (mUiPage != null) {
                    // Asks the owning page to reload trusted devices after the local update.
                    mUiPage.getTrustDevice(false);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                context.dismissLoadingBar();
                // As in offlineDevice, P00159 opens the verification dialog; other codes show the
                // delete-failure toast.
                if ("P00159".equals(code)) {
                    PassportPingback.show("prot_delverif");
                    ConfirmDialog.show(context, context.getString(R.string.psdk_delete_device),
                            context.getString(R.string.psdk_offline_device_sms_verify),
                            context.getString(R.string.psdk_btn_cancel), new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_verifcncl", "prot_delverif");
                                }
                            }, context.getString(R.string.psdk_please_verify_phone), new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_delverifgo", "prot_delverif");
                                    MdeviceCache.get().setCurrentDevice(device);
                                    // Verify type 3 is what the delete flow leaves in the cache
                                    // for the verification page.
                                    MdeviceCache.get().setVerifyPhone(3);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                                    context.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
                                }
                            });
                } else {
                    Passport.basecore().toast(context, R.string.psdk_delete_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                context.dismissLoadingBar();
                Passport.basecore().toast(context, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * Online-mode footer: one grey tip text with raw pixel margins and 12sp text, sized to wrap
     * its content.
     */
    private void handleDeviceManagerBottom(PLinearLayout foot) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(lp);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        l.leftMargin = 24;
        l.rightMargin = 30;
        l.topMargin = 18;
        tv.setLayoutParams(l);
        tv.setLineSpacing(0, 1.2f);
        tv.setText(R.string.psdk_device_page_tip);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(12);
        // The footer holder can be bound again, so old children are removed before adding the tip;
        // the footer then always holds exactly one TextView.
        foot.removeAllViewsInLayout();
        foot.addView(tv);
    }

    private void handleLoginProtectBottom(PLinearLayout foot) {
        // hide the footer when there is an empty list of devices to add as trusted
        OnlineDeviceInfo deviceInfo = MdeviceCache.get().getAddToTrustDevices();
        // A null info or a null list leaves the footer visible; only a non-null empty list hides
        // it.
        if (deviceInfo != null && deviceInfo.device_list != null && deviceInfo.device_list.size() == 0) {
            foot.setVisibility(View.GONE);
            return;
        } else {
            foot.setVisibility(View.VISIBLE);
        }
        
        // Stays 0 when no trusted-device info is cached, so the size check below fails and the
        // disabled entry is shown.
        int max = 0;
        OnlineDeviceInfo trustDeviceInfo = MdeviceCache.get().getTrustDevices();
        if (null != trustDeviceInfo) {
        	max = trustDeviceInfo.max_num;
        }
        
        // Clears any views from an earlier bind so the add entry is not added twice.
        if (foot.getChildCount() > 0) {
            foot.removeAllViews();
        }
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(layoutParams);
        TextView addTrustDevices = new TextView(context);
        // Full width and a fixed height of 120 pixels.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, 120);
        addTrustDevices.setLayoutParams(l);
        addTrustDevices.setBackgroundColor(Color.parseColor("#ffffff"));
        addTrustDevices.setGravity(Gravity.CENTER_VERTICAL);
        addTrustDevices.setPadding(30, 0, 0, 0);
        addTrustDevices.setTextSize(15);
        // For example, with max 5, a list of 3 gives the clickable green entry, while a list of 5
        // gives the dimmed entry with the limit note.
        if (device_list != null && device_list.size() < max) {
            addTrustDevices.setText(context.getString(R.string.psdk_add_trust_device));
            addTrustDevices.setTextColor(Color.argb(0xff, 0x0b, 0xbe, 0x06));
            addTrustDevices.setClickable(true);
            addTrustDevices.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PassportPingback.click("dev_protadd", "prot_ok");
                    AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
                    // When the dialog closes, the list is reloaded from the cache, where the
                    // trusted devices may have been updated.
                    dialog.setOnDismiss(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            OnlineDeviceInfo info = MdeviceCache.get().getTrustDevices();
                            if (null != info) {
                                setData(info.device_list);
                            }
                        }
                    });
                    dialog.show(context.getSupportFragmentManager(), "addTrustDevice");
                }
            });
        } else {
            // The limit note is built from max, then appended to the add label inside full-width
            // parentheses. indexOf finds the note, and start and end bound it: with an add label
            // of length L, the note starts at L + 1.
            String tips = context.getString(R.string.psdk_trust_device_limit, max);
            String fullString = context.getString(R.string.psdk_add_trust_device) + "（" + tips + "）";
            int start = fullString.indexOf(tips);
            int end = start + tips.length();
            SpannableStringBuilder style = new SpannableStringBuilder(fullString);
            // The 24-pixel size applies only to the note; the add label keeps the 15sp size set
            // above.
            style.setSpan(new AbsoluteSizeSpan(24), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addTrustDevices.setText(style);
            // Alpha 0x4d dims the same green used by the enabled entry.
            addTrustDevices.setTextColor(Color.argb(0x4d, 0x0b, 0xbe, 0x06));
            addTrustDevices.setClickable(false);
        }
        foot.addView(addTrustDevices);
    }

    private void handleBottomLayout(PLinearLayout foot) {
        // Uses the same mode test as row binding: online mode gets the tip text, and every other
        // mode gets the add-trusted-device entry.
        if (mode == MODE_ONLINE_DEVICE) {
            handleDeviceManagerBottom(foot);
        } else {
            handleLoginProtectBottom(foot);
        }
    }
}
