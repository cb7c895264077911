package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;

/**
 * Which business the IM SDK runs for, read from HCConfig's business each time.
 */
public final class BizManager {

    private static final BizManager INSTANCE = new BizManager();

    private BizManager() {
    }

    public static BizManager getInstance() {
        return INSTANCE;
    }

    /** UNKNOWN before the SDK has a config. */
    public Business currentBiz() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        return Business.nameOf(config == null ? null : config.getBusiness());
    }

    public boolean isHotchat() {
        return currentBiz() == Business.hotchat;
    }

    public boolean isPaopao() {
        return currentBiz() == Business.PAOPAO;
    }
}
