/*
 * Callback that receives either a MusesResponse whose payload is T or a subtype of T, or a
 * failure.
 */
package com.iqiyi.muses.data.remote.requester;

import response.MusesResponse;

public interface RequestCallback<T> {

    void onResponse(MusesResponse<? extends T> response);

    void onFailure(Throwable error);

}
