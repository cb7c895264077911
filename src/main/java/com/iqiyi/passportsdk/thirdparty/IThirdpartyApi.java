package com.iqiyi.passportsdk.thirdparty;

/**
 * <p>
 * 描述: 第三方登录、解绑定相关功能API
 */
public interface IThirdpartyApi {

}
