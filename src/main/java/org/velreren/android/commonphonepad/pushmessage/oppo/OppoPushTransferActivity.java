/*
 * Push transfer activity that gives its base class a fixed push channel, PushType.OP_PUSH, and a
 * fixed log tag; it keeps no other state.
 */
package org.velreren.android.commonphonepad.pushmessage.oppo;

import com.iqiyi.kepler.transfer.BaseTransferActivity;
import com.iqiyi.pushservice.PushType;

public final class OppoPushTransferActivity extends BaseTransferActivity {
    private final String tag4 = "OppoPushTransferActivity";

    private final PushType pushType = PushType.OP_PUSH;

    public OppoPushTransferActivity() {
    }

    @Override
    public PushType getPushType() {
        return pushType;
    }

	@Override
	protected String getTag() {
		return tag4;
	}
}
