package com.velreren.financesdk.forpay.base.api;

import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;

/**

 * QYFinanceConfigurationForPay is the configuration for qy_finance_sdk_for_pay



 */


public class QYFinanceConfigurationForPay {


	/**
	 * Set directly by the Builder or through the setter. Read by
	 * QYFinanceExternalManagerForPay.init, which skips SDK setup when this is null.
	 */
	IQYPayBaseInterface baseInterface;//baseInterface是基础信息类

	/**
	 * Optional. It is passed on to QYFinanceInjectionImp unchanged, even when null.
	 */
	IQYPayPingbackInterface pingbackInterface;//pingback IQYPayPingbackInterface pingbackInterface统计日志

	/**
	 * Get IQYPayBaseInterface
	 *
	 * @return IQYPayBaseInterface
	 */
	public IQYPayBaseInterface getIQYPayBaseInterface() {
		return baseInterface;
	}

	/**
	 * Get IQYPayPingbackInterface
	 *
	 * @return IQYPayPingbackInterface
	 */
	public IQYPayPingbackInterface getIQYPayPingbackInterface() {
		return pingbackInterface;
	}

	/**
	 * Set IQYPayBaseInterface for client to implement
	 *
	 * @param baseInterface
	 */
	public void setIQYPayBaseInterface(IQYPayBaseInterface baseInterface) {
		this.baseInterface = baseInterface;
	}

	/**
	 * Set IQYPayPingbackInterface for client to implement
	 *
	 * @param pingbackInterface
	 */
	public void setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
		this.pingbackInterface = pingbackInterface;
	}

	/**
	 * Each Builder owns one configuration instance, and every build() returns that same object, so
	 * later setter calls also change configurations already built.
	 */
	public static final class Builder{
		private QYFinanceConfigurationForPay config= new QYFinanceConfigurationForPay();

		public Builder setIQYPayBaseInterface(IQYPayBaseInterface iQYPayBaseInterface) {
			config.baseInterface = iQYPayBaseInterface;
			return this;
		}

		public Builder setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
			config.pingbackInterface = pingbackInterface;
			return this;
		}


		/**
		 * Returns the live instance rather than a copy.
		 */
		public QYFinanceConfigurationForPay build(){
			if(config == null) {
				config = new QYFinanceConfigurationForPay();
			}
			return config;
		}

	}

}
