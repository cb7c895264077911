/*
 * When the dialog it is attached to is dismissed, it hides the soft keyboard and replaces the
 * current page with the primary-device page. The area code and phone number are carried over from
 * the owning screen.
 */
package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;
import android.os.Bundle;

import com.iqiyi.passportsdk.mdevice.MdeviceCache;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$11 implements DialogInterface.OnDismissListener
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$11(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
        final Bundle bundle = new Bundle();
        bundle.putString("areaCode", this.this$0.areaCode);
        bundle.putString("phoneNumber", this.this$0.phoneNumber);
        // The action code follows the cached main-device type. "1" gives page_action_primary 11,
        // and any other value, null included because equals is called on the literal, gives 14.
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            bundle.putInt("page_action_primary", 11);
        }
        else {
            bundle.putInt("page_action_primary", 14);
        }
        this.this$0.mActivity.replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
    }
}
