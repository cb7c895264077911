package com.velreren.video.child.model;

import java.io.Serializable;

/**
 * One member of the family account as the family service lists it: the child's id, name,
 * avatar, birthday ("null" when not given), gender, status, last switch time and audit state.
 * UserControlDataOperator converts it to and from UsercontrolDataNew.ChildData.
 */
public class FamilyMember implements Serializable {
    private long suid;
    private String nickname;
    private String icon;
    private String birthday;
    private int gender = -1;
    private int status = 1;
    private long lastSwitchTime;
    private String auditing;

    public long getSuid() {
        return suid;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastSwitchTime() {
        return lastSwitchTime;
    }

    public void setLastSwitchTime(long lastSwitchTime) {
        this.lastSwitchTime = lastSwitchTime;
    }

    public String getAuditing() {
        return auditing;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }
}
