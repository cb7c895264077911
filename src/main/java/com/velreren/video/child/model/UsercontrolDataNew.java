/*
 * Holds a user's parental-control data: the list of child profiles with the current one, the uid,
 * the control password and the list of forbidden albums. ChildData describes one profile and
 * derives whether its icon and nickname may be shown from the auditing text. FobiddenAlbum
 * identifies a blocked album by id and name and marks whether it is short video. clone gives the
 * copy its own list containers and a separate copy of the current child.
 */
package com.velreren.video.child.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.velreren.video.child.utils.StringUtils;

import app.log5.ListUtils;

public final class UsercontrolDataNew implements Serializable,Cloneable {
    private static final long serialVersionUID = -1228974821015106898L;
    /**
     * -1 is the starting value, before any child is chosen.
     */
    public int currentChildId = -1;
    public ChildData mCurrentChild;
    /**
     * Single calls on the synchronized wrapper are locked, but iterating it still needs the caller
     * to synchronize on the list.
     */
    public List<ChildData> mChildList = Collections.synchronizedList(new ArrayList<ChildData>());
    public String uid;
    public String parentControlPwd;
    private List<FobiddenAlbum> fobiddenAlbumList = Collections.synchronizedList(new ArrayList<FobiddenAlbum>());

    public List<FobiddenAlbum> getFobiddenAlbumList() {
        return fobiddenAlbumList;
    }

    public boolean isHasChild() {
        return !ListUtils.isEmpty(mChildList);
    }

    /**
     * Stores the given list as is, replacing the synchronized wrapper with whatever list type the
     * caller passes.
     */
    public void setFobiddenAlbumList(List<FobiddenAlbum> fobiddenAlbumList) {
        this.fobiddenAlbumList = fobiddenAlbumList;
    }

    @Override
    public UsercontrolDataNew clone() {
        UsercontrolDataNew o = null;
        try {
            o =  (UsercontrolDataNew) super.clone();
        } catch(CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        o.mChildList = new CopyOnWriteArrayList<>();
        if(mChildList != null) {
            o.mChildList.addAll(mChildList);
        }
        o.mCurrentChild = mCurrentChild != null ? mCurrentChild.clone() : null;
        o.fobiddenAlbumList = new CopyOnWriteArrayList<>();
        if(fobiddenAlbumList != null) {
            o.fobiddenAlbumList.addAll(fobiddenAlbumList);
        }
        return o;
    }

    public static class ChildData implements Serializable,Cloneable {
        private static final long serialVersionUID = 2753176667986216940L;

        public int gender = -1;
        public int status = 1;
        public String nickname = "";
        public String birthday = "";
        public String description = "";
        public String icon = "";
        public String background = "";
        public long suid;
        public int childId = -1;
        public String userId = "";
        public String auditing;
        private boolean isIconPublic = true;
        public long lastSwitchTime;

        public String getAuditing() {
            return auditing;
        }

        public boolean isIconPublic() {
            // False when the auditing text contains "icon" anywhere or the flag was set to false;
            // for example auditing "icon,nickname" hides both icon and nickname, while null or
            // empty auditing leaves only the flag.
            return (StringUtils.isNullString(auditing) || !auditing.contains("icon")) && isIconPublic;
        }

        public boolean isNickNamePublic(){
            // Hidden only while the auditing text contains the substring "nickname".
            return StringUtils.isNullString(auditing) || !auditing.contains("nickname");
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public void setIconPublic(boolean isPublic) {
            this.isIconPublic = isPublic;
        }

        @Override
        public ChildData clone() {
            // A field-by-field copy; its fields are primitives or immutable Strings, so the copy
            // and the source share nothing that can be changed in place.
            ChildData o = null;
            try {
                o = (ChildData) super.clone();
            } catch(CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return o;
        }

        @Override
        public String toString(){
            return nickname + ":[suid = " + suid + ";birthday = " + birthday + ";icon = " + icon
                    + ";desc = " + description + ";audit = " + auditing + ";background = " + background + ";gender = " + gender + "];";
        }
    }

    public static class FobiddenAlbum implements Serializable,Cloneable {
        public String _name;
        public String _id;
        public boolean _shortVideo = false;

        public FobiddenAlbum(String id, String name) {
            _id = id;
            _name = name;
        }

        public FobiddenAlbum(String id, String name, boolean isShortVideo) {
            _id = id;
            _name = name;
            _shortVideo = isShortVideo;
        }

        @Override
        public String toString(){
            // Only the name is shown; id and the short-video flag are left out.
            return ":[_name = " + _name + ";";
        }
    }
}
