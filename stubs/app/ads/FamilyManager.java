// Stand-in for the family-member service of the app's own servers (list, save, switch and delete
// the children of an account), which cannot be reached here. It keeps each signed-in account's
// members in memory for the life of the process: save adds a member (a new one, suid 0, gets the
// next free suid) or updates the one with its suid, switch stamps the member's last switch time,
// delete removes it, and list hands back a copy of the account's members. Calls answer as its
// callers parse them: {"code":"A00000"} on success; with no account signed in, or no such member
// to switch or delete, they fail through the callback.
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.FamilyData;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FamilyManager {

    /** Failure code passed to ResponseCallback.onFail. */
    private static final int CODE_FAILED = -1;

    private static final String SUCCESS = "{\"code\":\"A00000\"}";

    private static final FamilyManager INSTANCE = new FamilyManager();

    private final Gson gson = new Gson();

    /** The members of each account, by user id. */
    private final Map<String, List<FamilyMember>> families = new HashMap<>();

    public interface FamilyListener {
        void onFamilyLoaded(FamilyData familyData);

        void onError(Object error);
    }

    private FamilyManager() {
    }

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    public void listMembers(Context context, FamilyListener listener) {
        FamilyData familyData;
        synchronized (this) {
            List<FamilyMember> members = members();
            // a copy, built as the service's JSON fills it, so callers may change it in place
            familyData = members == null ? null
                    : gson.fromJson(gson.toJsonTree(Collections.singletonMap("list", members)), FamilyData.class);
        }
        if (listener == null) {
            return;
        }
        if (familyData == null) {
            listener.onError("not signed in");
        } else {
            listener.onFamilyLoaded(familyData);
        }
    }

    public void saveMember(Context context, FamilyMember member, ResponseCallback<String> callback) {
        String error = null;
        synchronized (this) {
            List<FamilyMember> members = members();
            if (members == null || member == null) {
                error = "not signed in";
            } else {
                FamilyMember kept = gson.fromJson(gson.toJson(member), FamilyMember.class);
                long nextSuid = 1;
                int index = -1;
                for (int i = 0; i < members.size(); i++) {
                    long suid = members.get(i).getSuid();
                    nextSuid = Math.max(nextSuid, suid + 1);
                    if (kept.getSuid() != 0 && suid == kept.getSuid()) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    members.set(index, kept);
                } else {
                    if (kept.getSuid() == 0) {
                        kept.setSuid(nextSuid);
                    }
                    members.add(kept);
                }
            }
        }
        answer(callback, error);
    }

    public void switchMember(Context context, long suid, ResponseCallback<String> callback) {
        String error;
        synchronized (this) {
            FamilyMember member = find(suid);
            error = member == null ? "no such member" : null;
            if (member != null) {
                member.setLastSwitchTime(System.currentTimeMillis());
            }
        }
        answer(callback, error);
    }

    public void deleteMember(Context context, long suid, ResponseCallback<String> callback) {
        String error;
        synchronized (this) {
            FamilyMember member = find(suid);
            error = member == null ? "no such member" : null;
            if (member != null) {
                members().remove(member);
            }
        }
        answer(callback, error);
    }

    /** The signed-in account's members, or null when no account is signed in. */
    private List<FamilyMember> members() {
        String userId = CartoonPassportUtils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<FamilyMember> members = families.get(userId);
        if (members == null) {
            members = new ArrayList<>();
            families.put(userId, members);
        }
        return members;
    }

    private FamilyMember find(long suid) {
        List<FamilyMember> members = members();
        if (members != null) {
            for (FamilyMember member : members) {
                if (member.getSuid() == suid) {
                    return member;
                }
            }
        }
        return null;
    }

    private static void answer(ResponseCallback<String> callback, String error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(0, SUCCESS);
        } else {
            callback.onFail(CODE_FAILED, error);
        }
    }
}
