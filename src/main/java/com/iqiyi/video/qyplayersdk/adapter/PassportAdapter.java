/*
 * Answers each passport query of IPassportAdapter by forwarding it to the matching static method
 * of PlayerPassportUtils, with no caching or state of its own. The one exception is isChildenVip,
 * which answers false for every user. isSportVip forwards to isSportsVip.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.coreplayer.utils.PlayerPassportUtils;

public class PassportAdapter implements IPassportAdapter
{

    @Override
    public String getUserId()
    {
        return PlayerPassportUtils.getUserId();
    }

    @Override
    public int getLoginType()
    {
        return PlayerPassportUtils.getLoginType();
    }

    @Override
    public boolean isVip()
    {
        return PlayerPassportUtils.isVip();
    }

    @Override
    public boolean isGoldVip()
    {
        return PlayerPassportUtils.isGoldVip();
    }

    @Override
    public boolean isValidVip()
    {
        return PlayerPassportUtils.isValidVip();
    }

    @Override
    public boolean isTennisVip()
    {
        return PlayerPassportUtils.isTennisVip();
    }

    @Override
    public boolean isSilverVip()
    {
        return PlayerPassportUtils.isSilverVip();
    }

    @Override
    public boolean isLogin()
    {
        return PlayerPassportUtils.isLogin();
    }

    @Override
    public String getAuthCookie()
    {
        return PlayerPassportUtils.getAuthCookie();
    }

    @Override
    public UserInfo getUserInfo()
    {
        return PlayerPassportUtils.getUserInfo();
    }

    @Override
    public boolean isVipSuspended()
    {
        return PlayerPassportUtils.isVipSuspended();
    }

    @Override
    public boolean isPlatinumVip()
    {
        return PlayerPassportUtils.isPlatinumVip();
    }

    @Override
    public boolean isFunVip() {
        return PlayerPassportUtils.isFunVip();
    }

    @Override
    public boolean isSportVip() {
        return PlayerPassportUtils.isSportsVip();
    }

    @Override
    public boolean isTWVip() {
        return PlayerPassportUtils.isTWVip();
    }

    @Override
    public boolean isChildenVip() {
        // Constant result with no passport lookup, so callers never see a children's membership
        // from this adapter.
        return false;
    }

    @Override
    public boolean isStudentVip() {
        return PlayerPassportUtils.isStudentVip();
    }

}
