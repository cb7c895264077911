package com.iqiyi.pbui.contract.callback;

/**
 * The answer to a step a passport page asked for (a carrier prefetch, a phone check, a
 * verification): done with its result, or failed with what went wrong (a code or a message,
 * as the step gives it).
 */
public interface IPBUICallBack {

    void onSuccess(Object result);

    void onFail(Object error);
}
