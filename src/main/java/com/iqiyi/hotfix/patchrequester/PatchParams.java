package com.iqiyi.hotfix.patchrequester;

/**
 * The parameters of a patch request (app, device and screen values); DefaultPatchParams is the
 * built one.
 */
public interface PatchParams {

    String apilevel();

    String app_k();

    String app_t();

    String app_v();

    String aqyid();

    String dev_hw();

    String dev_os();

    String dev_ua();

    String pkg_t();

    String platform_id();

    String qyid();

    String qyidv2();

    String scrn_dpi();

    String scrn_res();

    String scrn_sts();

    String secure_p();

    String secure_v();

    String type();

    String appId();
}
