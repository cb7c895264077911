package com.velreren.video.child.data;

import com.velreren.video.child.model.FamilyData;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.model.UsercontrolDataNew.ChildData;
import com.velreren.video.child.model.UsercontrolDataNew.FobiddenAlbum;
import com.velreren.video.child.passport.PassportHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in family's data as the child pages use it: the user control data (children,
 * blocked albums), the family members, and listeners told when the data changes. The data is
 * kept by UserControlDataOperator.
 */
public final class UserManager {

    /** Told when the children's data changes. */
    public interface ChildDataListener extends UserControlDataOperator.UserDataChangeListener {
    }

    /** Told when the user's data changes. */
    public interface UserInfoListener {
        void onUserInfoChanged(UsercontrolDataNew userData);
    }

    /** Told when the user's data changes. */
    public interface UserDataListener {
        void onUserDataChanged(UsercontrolDataNew userData);
    }

    private static final UserManager INSTANCE = new UserManager();

    private final Map<Object, UserControlDataOperator.UserDataChangeListener> adapters = new HashMap<>();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static UserControlDataOperator data() {
        return UserControlDataOperator.getInstance();
    }

    public boolean isLoggedIn() {
        return PassportHelper.isLogin();
    }

    public void logout() {
        PassportHelper.logout();
    }

    public UsercontrolDataNew getUserData() {
        return data().getUserData();
    }

    public UsercontrolDataNew getUserControlData() {
        return getUserData();
    }

    public UsercontrolDataNew getUsercontrolData() {
        return getUserData();
    }

    /** The child the app is set up for now. */
    public ChildData getChildData() {
        return data().getCurrentChild();
    }

    /** Adds the child or updates it when it is there. */
    public void saveChild(ChildData child) {
        data().updateOrInsertChild(child);
    }

    /** Members of the family, null before the family has been loaded. */
    public List<FamilyMember> getFamilyList() {
        FamilyData family = data().getFamilyData();
        return family == null ? null : family.getList();
    }

    /** Loads the user control data and the family anew from the server. */
    public void refreshUserInfo() {
        data().fetchUserDataFromServer();
    }

    /** True when parents have blocked album albumId. */
    public boolean isAlbumBlocked(String albumId) {
        return data().containsAlbum(albumId);
    }

    public boolean addForbiddenAlbum(FobiddenAlbum album) {
        return data().addForbiddenAlbum(album);
    }

    public boolean addForbidAlbum(FobiddenAlbum album) {
        return addForbiddenAlbum(album);
    }

    public void addChildDataListener(ChildDataListener listener) {
        data().addListener(listener);
    }

    public void removeChildDataListener(ChildDataListener listener) {
        data().removeListener(listener);
    }

    public synchronized void addListener(final UserInfoListener listener) {
        if (listener != null && !adapters.containsKey(listener)) {
            UserControlDataOperator.UserDataChangeListener adapter = listener::onUserInfoChanged;
            adapters.put(listener, adapter);
            data().addListener(adapter);
        }
    }

    public synchronized void removeListener(UserInfoListener listener) {
        UserControlDataOperator.UserDataChangeListener adapter = adapters.remove(listener);
        if (adapter != null) {
            data().removeListener(adapter);
        }
    }

    public synchronized void addUserDataListener(final UserDataListener listener) {
        if (listener != null && !adapters.containsKey(listener)) {
            UserControlDataOperator.UserDataChangeListener adapter = listener::onUserDataChanged;
            adapters.put(listener, adapter);
            data().addListener(adapter);
        }
    }

    public synchronized void removeUserDataListener(UserDataListener listener) {
        UserControlDataOperator.UserDataChangeListener adapter = adapters.remove(listener);
        if (adapter != null) {
            data().removeListener(adapter);
        }
    }
}
