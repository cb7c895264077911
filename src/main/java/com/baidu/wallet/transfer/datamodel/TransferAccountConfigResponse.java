/*
 * Holds the parsed transfer account configuration: user quota, an array of quota info, an
 * announcement, the fee kind and payee info. storeResponse places this whole object in the
 * PayDataCache singleton. checkResponseValidity accepts every response without inspecting any
 * field.
 */
package com.baidu.wallet.transfer.datamodel;

import android.content.Context;

import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.beans.IBeanResponse;
import com.baidu.wallet.paysdk.storage.PayDataCache;

import java.io.Serializable;

public class TransferAccountConfigResponse implements NoProguard, IBeanResponse, Serializable {
    private static final long serialVersionUID = 6264861021931721753L;
    public UserQuota   user_quota;
    public QuotaInfo[] quota_info;
    public Announce    announce;
    public FeeKind     fee;
    public AccountPayee payee_info;

    @Override
    public String toString() {
        return "";
    }

    @Override
    public void storeResponse(Context context) {
        PayDataCache.getInstance().setTransferAccountConfig(this);
    }

    @Override
    public boolean checkResponseValidity() {
        return true;
    }
}
