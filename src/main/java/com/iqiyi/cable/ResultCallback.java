/*
 * Base for asynchronous results; onFail does nothing by default.
 */
package com.iqiyi.cable;

public abstract class ResultCallback<ResultType> {

    public abstract void callback(ResultType ret);

    public void onFail(Object obj) {
    }
}
