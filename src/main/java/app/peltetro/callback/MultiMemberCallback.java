/*
 * View callback that receives multi-member data; its BaseView type argument is AuthCallback.
 */
package app.peltetro.callback;

import com.iqiyi.peltetro.model.MultiMemberData;

import mvp.BaseView;

public interface MultiMemberCallback extends BaseView<AuthCallback> {
    void onMultiMemberData(MultiMemberData multiMemberData);
}
