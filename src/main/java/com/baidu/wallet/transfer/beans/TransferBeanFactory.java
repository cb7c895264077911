/*
 * Creates request bean objects from integer ids through a single lazily created instance. getBean
 * maps each of the seven id constants to one concrete bean built with the caller's Context. It
 * passes that bean, with the overtime string, to the shared BeanManager's addBean and then returns
 * it. Any id outside the constants yields null.
 */
package com.baidu.wallet.transfer.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.IBeanFactory;

/**
 * Beans factory for bean get.
 */
public final class TransferBeanFactory implements IBeanFactory {
    /**
     * Ids 1 to 7 are the only values getBean recognizes. Adding a bean needs both a new constant
     * here and a matching case in the switch.
     */
    public static final int BEAN_ID_BANKCARD_GET_ORDER = 1;
    public static final int BEAN_ID_TRANSFER_BANKCARD_CONFIG = 2;
    public static final int BEAN_ID_SUPPORT_BANKS = 3;
    public static final int BEAN_ID_IDENTIFY_BANK = 4;
    public static final int BEAN_ID_GET_TRANSFER_HISTORY = 5;
    public static final int BEAN_ID_TRANSFER_ACCOUNT_CONFIG = 6;
    public static final int BEAN_ID_ACCOUNT_GET_ORDER = 7;

    private static TransferBeanFactory instance = null;

    private TransferBeanFactory() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance. The first
     * call creates it and every later call returns that same object.
     */
    public static synchronized TransferBeanFactory getInstance() {
        if (instance == null) {
            instance = new TransferBeanFactory();
        }
        return instance;
    }

    @Override
    public BaseBean getBean(Context context, int beanId, String overtime) {
        BaseBean bean = null;
        switch (beanId) {
            case BEAN_ID_BANKCARD_GET_ORDER:
                bean = new BankcardGetOrderBean(context);
                break;
            case BEAN_ID_TRANSFER_BANKCARD_CONFIG:
                bean = new TransferBankcardConfigBean(context);
                break;
            case BEAN_ID_SUPPORT_BANKS:
                bean = new SupportBanksBean(context);
                break;
            case BEAN_ID_IDENTIFY_BANK:
                bean = new IdentifyBankBean(context);
                break;
            case BEAN_ID_GET_TRANSFER_HISTORY:
                bean = new TransferHistoryBean(context);
                break;
            case BEAN_ID_TRANSFER_ACCOUNT_CONFIG:
                bean = new TransferAccountConfigBean(context);
                break;
            case BEAN_ID_ACCOUNT_GET_ORDER:
                bean = new AccountGetOrderBean(context);
                break;
            default:
                break;
        }

        // Only a bean that was actually created reaches BeanManager, so an unknown id returns null
        // without touching the manager. The overtime argument is handed to addBean unchanged.
        if (null != bean) {
            BeanManager.getInstance().addBean(overtime, bean);
        }

        return bean;
    }

}
