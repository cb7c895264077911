/*
 * Serializable abstract base for response models, inheriting the JSON read helpers of
 * JSONBaseModel.
 */
package com.iqiyi.finance.fingerprintpay.net;

import java.io.Serializable;

public abstract class FinanceBaseModel extends JSONBaseModel implements Serializable {
}
