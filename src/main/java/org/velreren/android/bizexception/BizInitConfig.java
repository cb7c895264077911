/*
 * Declares no methods; instances are handed to QYBizExceptionInitializer.init(BizInitConfig).
 */
package org.velreren.android.bizexception;

public interface BizInitConfig {
}
