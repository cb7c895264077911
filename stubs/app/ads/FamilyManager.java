// Stand-in for the family-member service of the app's own servers (list, save, switch and delete
// the children of an account). That service cannot be reached here and its paths are not in the
// tree, so every call reports failure through its callback, as an unreachable server would.
package app.ads;

import android.content.Context;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.FamilyData;
import com.velreren.video.child.model.FamilyMember;

public final class FamilyManager {

    /** Failure code passed to ResponseCallback.onFail: the service is not reachable. */
    private static final int CODE_UNAVAILABLE = -1;

    private static final FamilyManager INSTANCE = new FamilyManager();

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
        if (listener != null) {
            listener.onError(null);
        }
    }

    public void saveMember(Context context, FamilyMember member, ResponseCallback<String> callback) {
        fail(callback);
    }

    public void switchMember(Context context, long suid, ResponseCallback<String> callback) {
        fail(callback);
    }

    public void deleteMember(Context context, long suid, ResponseCallback<String> callback) {
        fail(callback);
    }

    private static void fail(ResponseCallback<String> callback) {
        if (callback != null) {
            callback.onFail(CODE_UNAVAILABLE, null);
        }
    }
}
