/*
 * Status repository of type ONLY_YOU that adds no state of its own.
 */
package player.state2;

import com.iqiyi.videoview.player.status.RepoType;

import app.status.StatusRepo;

public final class OnlyYouRepo extends StatusRepo {

    public OnlyYouRepo() {
        super(RepoType.ONLY_YOU);
    }
}
