/*
 * Single-method callback that receives one result of the declared type.
 */
package com.iqiyi.cable;

public interface ICallback<ResultType> {

    void callback(ResultType type);

}
