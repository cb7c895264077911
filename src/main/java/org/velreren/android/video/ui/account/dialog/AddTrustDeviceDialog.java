/*
 * Shows a bottom sheet listing devices from the cached add-to-trust list, lets the user pick some,
 * and sends the picked ids to the trust-list API. onResume rebuilds the views and loads the cached
 * candidates. Each toggle goes through recordDevices, which keeps the selection list and the add
 * button's state in step. On a successful response, the ids the server returns are removed from
 * the selection. The rest are appended to the cached trusted-device list and dropped from the
 * candidate cache, and then the dialog closes.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.mdevice.AddTrustDeviceAdapter;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class AddTrustDeviceDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "AddTrustDeviceDialog-->";
    private View mContentView;
    private TextView btn_add_device;
    private ImageView img_close;
    private PtrSimpleRecyclerView ptr_device_list;
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * Devices the user has ticked, created lazily on the first recordDevices call; it is pruned by
     * the server response and then copied into both caches.
     */
    List<OnlineDeviceInfo.Device> mAddedDeviceList;
    private AddTrustDeviceAdapter mAddTrustDeviceAdapter;
    Dialog mAddTrustDeviceDialog;
    A_BaseUIPageActivity mActivity;
    /**
     * Only written by getDialogHeight, so it stays zero until that is called.
     */
    private int mDialogHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.psdk_add_trust_device, container);
        mAddTrustDeviceDialog = getDialog();
        // The title is dropped, decor padding cleared and the window anchored to the bottom at
        // full width on a transparent background, so the inflated layout alone draws the visible
        // sheet.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast requires the host activity to be an A_BaseUIPageActivity; the loading-bar calls
        // during the request depend on it.
        mActivity = (A_BaseUIPageActivity) getActivity();
        PassportPingback.show(getRpage());
        return mContentView;
    }

    private String getRpage(){
        return "dev_addtr";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the views are looked up again and a fresh adapter is bound each
        // time before the cached candidates are loaded into it.
        initView();
        initDate();
    }

    private void initDate() {
        OnlineDeviceInfo mData = MdeviceCache.get().getAddToTrustDevices();
        // A missing or empty candidate cache returns early and leaves the new adapter without
        // data.
        if(mData==null||mData.device_list.size()==0)
            return;
        mAddTrustDeviceAdapter.setData(mData.device_list);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fires on every stop, not only on a real dismiss, and passes null instead of the dialog,
        // so listeners must not use the argument.
        if(mDismissListener!=null)
            mDismissListener.onDismiss(null);
    }

    private void initView() {
        btn_add_device = (TextView)mContentView.findViewById(R.id.btn_add_device);
        img_close = (ImageView)mContentView.findViewById(R.id.img_close);
        ptr_device_list = (PtrSimpleRecyclerView)mContentView.findViewById(R.id.ptr_device_list);
        ptr_device_list.setLayoutManager2(new LinearLayoutManager(mActivity));

        mAddTrustDeviceAdapter = new AddTrustDeviceAdapter(mActivity,this);
        ptr_device_list.setAdapter3(mAddTrustDeviceAdapter);

        ptr_device_list.setPullDownEnabled(false);
        ptr_device_list.setPullUpEnabled(false);
        btn_add_device.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_add_device ){
            PassportPingback.click("dev_addtr",getRpage());
            addTrustDeviceToList();
        }else if(id == R.id.img_close ){
            PassportPingback.click("dev_addcls",getRpage());
            mAddTrustDeviceDialog.dismiss();
        }
    }

    /**
     * Adds the device when record is true and removes it otherwise, then re-evaluates the add
     * button from the resulting selection size.
     */
    public void recordDevices( OnlineDeviceInfo.Device device,boolean record) {
        if(mAddedDeviceList ==null)
            mAddedDeviceList = new ArrayList<>();
        if(record){
            mAddedDeviceList.add(device);
        }else{
            mAddedDeviceList.remove(device);
        }

        // The add button is enabled only while at least one device is selected; ticking one device
        // and unticking it brings the size back to 0 and disables it again.
        if(mAddedDeviceList.size()>0){
            btn_add_device.setEnabled(true);
            btn_add_device.setClickable(true);
        }else{
            btn_add_device.setEnabled(false);
            btn_add_device.setClickable(false);
        }
    }

    private void addTrustDeviceToList() {
        StringBuilder device_id = new StringBuilder();
        StringBuilder agenttype = new StringBuilder();
        // Each selected device is stamped with the current time in seconds (1234567 ms becomes
        // 1234) and its id and agent type are appended with a trailing comma.
        for (OnlineDeviceInfo.Device device : mAddedDeviceList) {
            device.addTime = (int)(System.currentTimeMillis()/1000);
            device_id.append(device.deviceId).append(",");
            agenttype.append(device.agenttype).append(",");
        }
        // Strips the final comma, so ids a and b give "a,b," and then "a,b", which is sent as one
        // parameter alongside the matching agent types.
        device_id.deleteCharAt(device_id.length() - 1);
        agenttype.deleteCharAt(agenttype.length() - 1);

        // The loading bar stays up for the whole request, and each callback dismisses it first.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.addDeviceToTrustList(new ICallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                mActivity.dismissLoadingBar();
                // Every id in the response array removes all selected devices whose deviceId
                // equals it, so only the unmatched devices remain for the cache update below.
                if(array!=null&&array.length()!=0){
                    String trusted_dev_id="";
                    String deviceID;
                    for(int i=0;i<array.length();i++){
                        try {
                            trusted_dev_id =array.getString(i);
                        } catch (JSONException e) {
                            PassportLog.d(TAG,e.getMessage());
                        }
                        Iterator<OnlineDeviceInfo.Device> deviceIterator = mAddedDeviceList.iterator();
                        while (deviceIterator.hasNext()){
                            deviceID = deviceIterator.next().deviceId;
                            if(trusted_dev_id.equals(deviceID)){
                                deviceIterator.remove();
                            }
                        }
                    }

                }

                // 移除未成功添加的设备之后，将剩下的缓存到"我的信任设备"中
                OnlineDeviceInfo onlineDeviceInfo= MdeviceCache.get().getTrustDevices();
                // The remaining devices are appended only when a cached trust list with a device
                // list exists, and the cache is written back afterwards in either case.
                if(onlineDeviceInfo!=null&&onlineDeviceInfo.device_list!=null){
                    onlineDeviceInfo.device_list.addAll(mAddedDeviceList);
                }
                //写缓存
                MdeviceCache.get().setTrustDevices(onlineDeviceInfo);
                // 移除已添加设备
                recordToAddDevice(mAddedDeviceList);
                mAddTrustDeviceDialog.dismiss();
            }

            @Override
            public void onFailed(Object e) {
                mActivity.dismissLoadingBar();
                // A String error closes this dialog and shows the message in a ConfirmDialog; any
                // other failure only toasts and leaves the dialog open so the user can retry.
                if(e instanceof String){
                    final String msg =(String) e;
                    mAddTrustDeviceDialog.dismiss();
                    ConfirmDialog.show(mActivity,msg,null);
                }else{
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        }, device_id.toString(), agenttype.toString());
    }

    /**移除已添加设备:对比两个缓存*/
    final void recordToAddDevice(List<OnlineDeviceInfo.Device> list) {
        // Null or empty input is a no-op; otherwise removeAll drops every element equal to one in
        // the list from the cached candidates, so the next initDate no longer offers them.
        if(list == null || list.size() == 0)
            return;
        OnlineDeviceInfo mDevInfo = MdeviceCache.get().getAddToTrustDevices();
        if(mDevInfo != null && mDevInfo.device_list.size() != 0) {
            mDevInfo.device_list.removeAll(list);
        }
    }

    public void setOnDismiss(DialogInterface.OnDismissListener dismissListener){
        mDismissListener = dismissListener;
    }

    public int getDialogHeight(){
        // Reads the live decor view height, which is 0 until the window has been laid out.
        mDialogHeight = mAddTrustDeviceDialog.getWindow().getDecorView().getHeight();
        return mDialogHeight;
    }
}
