/*
 * Status repository of type AD that holds one enabled flag, stored with no synchronization.
 */
package player.state2;

import com.iqiyi.videoview.player.status.RepoType;

import app.status.StatusRepo;

public final class AdStatusRepo extends StatusRepo {

    private boolean enabled;

    public AdStatusRepo() {
        super(RepoType.AD);
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

}
