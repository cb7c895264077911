/*
 * Lists the playback rates of a DLNA session and switches between them when one is tapped. Each
 * row shows a rate name, a VIP mark for VIP rates, and a selected state for the resolution
 * QimoPlayData reports as current. Some device types get the list in reverse order. A tap on any
 * other rate either opens a VIP purchase dialog, when the rate needs VIP and the user lacks it, or
 * calls DlnaPlayController.changeRate; in both cases the RateCallback runs afterwards. playerId
 * selects the controller, play data and session used throughout.
 */
package org.teldetix.video.cartoon.dlna;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SharedPrefsUtil;
import com.velreren.video.child.passport.PassportHelper2;
import com.velreren.video.child.utils.PingbackSender;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import app.merch.PlayerSessionManager;
import org.teldetix.video.data.QimoPlayData;
import logging.AppLogger;

public class DlnaRateAdapter extends BaseAdapter {

    /**
     * Rate codes in list order; getCount reports 0 while this is null.
     */
    private List<Integer> rates;
    private Activity activity;

    interface RateCallback{
        void onRateSelected();
    }


    private RateCallback callback;
    /**
     * Key for DlnaPlayController, QimoPlayData and PlayerSessionManager instances.
     */
    int playerId;
    /**
     * Set to true each time onRateClick opens the VIP dialog.
     */
    boolean dialogShown;



    @Override
    public int getCount() {
        return rates == null ? 0 : rates.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position, not the rate code.
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView  = View.inflate(activity, R.layout.dlna_rate_item, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.dlna_rate_txt);
        // When there is no device info, isReverseOrder is asked about type 6 instead.
        MQimoService.DeviceInfo info = DlnaPlayController.getInstance(playerId).getDeviceInfo();
        // some device types list the rates in reverse order
        boolean reverse = MQimoService.isReverseOrder(info == null ? 6 :info.type);
        int rate;
        if(reverse){
            // Reversed order maps rows from the end: with four rates, row 0 shows rates.get(3) and
            // row 3 shows rates.get(0).
            rate = rates.get(rates.size() - 1 - position);
        }else{
            rate = rates.get(position);
        }
        // Visibility is set in both cases because a recycled row may still show the mark from
        // another rate.
        if(isVipRate(rate)){
            convertView.findViewById(R.id.dlna_rate_vip_mark).setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.dlna_rate_vip_mark).setVisibility(View.GONE);
        }
        tv.setText(DlnaRateHelper.getRateName(rate));
        if(reverse){
            // The rate that matches the current resolution is shown selected and made not
            // clickable; every other rate gets a click handler.
            if(QimoPlayData.getInstance(playerId).getQimo() != null && QimoPlayData.getInstance(playerId).getQimo().getResolution() == rate){
                tv.setSelected(true);
                convertView.setClickable(false);
            }else{
                // The tag carries the rate to onRateClick.
                convertView.setTag(rate);
                tv.setSelected(false);
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRateClick(v);
                    }
                });
            }
        }else {
            // Same selection logic as the reversed branch, reading the Qimo once.
            Qimo qimo = QimoPlayData.getInstance(playerId).getQimo();
            if (qimo != null && qimo.getResolution() == rate) {
                tv.setSelected(true);
                convertView.setClickable(false);
            } else {
                convertView.setTag(rate);
                tv.setSelected(false);
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        onRateClick(v);
                    }
                });
            }
        }
        return convertView;
    }

    private void onRateClick(View v) {
        AppLogger.log("devuser", "DlnaRateAdapter onclick " + v.getTag());
        // The tag holds the Integer stored in getView and is unboxed here.
        int rate = (int) v.getTag();
        // Rates without a key in getRateKey send an empty string.
        PingbackSender.sendPingback(0, null, null, null, getRateKey(rate));
        // The dialog opens only for a VIP rate when the user is neither VIP nor child VIP;
        // otherwise the rate is changed directly.
        if(isVipRate(rate) && !PassportHelper2.isVip() && !PassportHelper2.isChildVip()){
            // The controller is told the VIP dialog is showing before it opens.
            DlnaPlayController.getInstance(playerId).setShowingVipDialog(true);
            // The fc code depends on the stored age parameter, which defaults to 0.
            String fcCode = FcCodeHelper.getFcCode((int)SharedPrefsUtil.getValue(activity,"age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            // Confirming the dialog goes to DlnaVipDialogListener, which is given this adapter.
            new CartoonVipDialog(activity).setFcCode(fcCode).setBlock("dhw_down_alert_buyvip").setTvId(tvId).setType(4).setFlag(true).setTipText(activity.getString(R.string.dlna_vip_dialog_tip)).setOnConfirmListener(new DlnaVipDialogListener(DlnaRateAdapter.this)).show();
            dialogShown = true;
        }else{
            DlnaPlayController.getInstance(playerId).changeRate(rate);
        }
        // Runs on both paths, including when the VIP dialog was opened instead of changing the
        // rate.
        callback.onRateSelected();
    }

    private boolean isVipRate(int rate) {
        // Rate codes 5, 10, 15 and 16 count as VIP; 4, for example, returns false.
        switch (rate) {
            case 5:
            case 10:
            case 15:
            case 16:
                return true;
            default:
                return false;
        }
    }


    private String getRateKey(int rate){
        // Only codes 1, 2, 4, 5 and 96 have a pingback key.
        switch (rate){
            case 1:
                return "dhwbtn_tp_flncy";
            case 2:
                return "dhwbtn_tp_sd";
            case 4:
                return "dhwbtn_tp_hd";
            case 5:
                return "dhwbtn_tp_uhd";
            case 96:
                return "dhwbtn_tp_spd";
            default:
                return "";
        }
    }
}
