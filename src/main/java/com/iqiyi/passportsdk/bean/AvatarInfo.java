/*
 * Holds a user's avatar choices: a gender flag, a plain icon, and a list of selectable 3D avatars,
 * one of which is picked by location. get3DAvatar resolves that location against the list, and
 * each Selectable3DAvatar carries its static, dynamic and 2D-transition icons plus a position.
 */
package com.iqiyi.passportsdk.bean;

import java.util.List;

public class AvatarInfo {

    private boolean isMale;
    /**
     * location is 1-based against avatarList. The default of 0, or any value outside 1..size,
     * selects nothing.
     */
    private  int location = 0;
	private String normalIcon;
    private List<Selectable3DAvatar> avatarList;

    public Selectable3DAvatar get3DAvatar() {

        // For example, location 2 with three entries returns index 1. Location 0, a negative
        // value, 4 with three entries, or a null list all return null.
        if (location > 0 && avatarList != null && location <= avatarList.size()) {
            return avatarList.get(location - 1);
        }

        return null;
    }

    public List<Selectable3DAvatar> getAvatarList() {
        return avatarList;
    }

    public int getLocation() {
        return location;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setAvatarList(List<Selectable3DAvatar> avatarList) {
        this.avatarList = avatarList;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public static class Selectable3DAvatar {
        private String icon;
        private String dynamicIcon;
        private String trans2dIcon;
        private int position;



        /**
         * Sets only the two icons and leaves trans2dIcon null and position 0.
         */
        public Selectable3DAvatar(String icon, String dynamicIcon) {
            this.icon = icon;
            this.dynamicIcon = dynamicIcon;
        }

        public Selectable3DAvatar() {
        }

        public String getDynamicIcon() {
            return dynamicIcon;
        }

        public String getIcon() {
            return icon;
        }

        public int getPosition() {
            return position;
        }

        public String getTrans2dIcon() {
            return trans2dIcon;
        }

        public void setDynamicIcon(String dynamicIcon) {
            this.dynamicIcon = dynamicIcon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTrans2dIcon(String trans2dIcon) {
            this.trans2dIcon = trans2dIcon;
        }
    }
}
