/*
 * Shows a VIP welfare dialog worded by the user's VIP status and forwards card click events to
 * pingback reporting. showVipWelfareDialog reads fc_code from the event, picks the message and
 * button title, and shows a CartoonCommonDialog whose negative button starts VIP payment with that
 * code. dispatchEvent passes through handleEvent, which acts only on event type 0x12, to
 * recordPingback.
 */
package app.cartoon.support;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ResourceUtils;
import app.util6.TextHelper;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class VipWelfareHelper {
    /**
     * VIP users get the renewal message and non-VIP users the sign-up message. An empty message
     * gives no dialog and false.
     */
    public static boolean showVipWelfareDialog(Context context,EVENT event) {
        String title;
        // Captured as final so the negative button's click handler can pass it to launchVipPay;
        // event.data is dereferenced here without a null check.
        final String fcCode=event.data.fc_code;
        String message="";
        title = "";
        if(CartoonPassportUtils.isVipUser()) {
            message = ResourceUtils.getString(2131824098);
            title = "立即续费";
        } else if(!CartoonPassportUtils.isVipUser()) {
            message = ResourceUtils.getString(2131824097);
            title = "立即开通";
        }
        if(!TextHelper.isNullString(message)) {
            new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.vip_welfare).setPositiveButton("暂不开通",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {

            }
        }).setNegativeButton(title,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {
                // The two other arguments are empty strings; only fcCode comes from the event.
                VipPayLauncher.launchVipPay(context,"","",fcCode);
            }
        }).setMessage(message).setStripDrawables(true).build().show();
            return true;
        }

        return false;
    }
    private static void handleEvent(Context context,_B item,EVENT event,BabelStatics statics) {
        EVENT.Data data=event.data;
        // Every other type is ignored. data is read before this check and may be null, which
        // recordPingback tolerates.
        if(event.type != 0x12) {
            return;
        }
        recordPingback(context,item,data,statics);
    }
    private static void recordPingback(Context context,_B item,EVENT.Data data,BabelStatics statics) {
        try {
            // Reports only for open_type 1 with no ad attached. The custom click is then always
            // sent, and the second click only when the pingback string is non-empty. Exceptions
            // are printed and swallowed, so a failing report never reaches the caller.
            if(data != null && data.open_type == 1 && data.mAd == null) {
                String pingback=data.pingback;
                PingbackHelper.sendCustomClick(statics,item);
                if(!TextUtils.isEmpty(pingback)) {
                    PingbackSender.sendClick(statics.getRseat(),"",pingback);
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }
    public static void dispatchEvent(Context context,_B item,EVENT event,BabelStatics statics) {
        handleEvent(context,item,event,statics);
    }
}
