/*
 * A ResultCallback typed on SmsBaseView that adds no members of its own.
 */
package bankcard.contract;

import callbacks.ResultCallback;

public interface SmsBasePresenter extends ResultCallback<SmsBaseView> {
}
