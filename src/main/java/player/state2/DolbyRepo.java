/*
 * Status repository of type DOLBY that holds Dolby and Atmos switches as plain booleans, plus one
 * flag kept in a StatusLiveData. Both booleans start false and the live flag is created holding
 * false.
 */
package player.state2;

import com.iqiyi.videoview.player.status.RepoType;

import app.status.StatusLiveData;
import app.status.StatusRepo;

public final class DolbyRepo extends StatusRepo {
    private boolean dolbyEnabled;
    private boolean atmosEnabled;
    /**
     * The only state here kept in StatusLiveData; its getter falls back to false when the live
     * data holds no value.
     */
    private final StatusLiveData<Boolean> observableFlag;

    public DolbyRepo() {
        super(RepoType.DOLBY);
        observableFlag = new StatusLiveData<>(Boolean.FALSE);
    }

    public final boolean getDolbyEnabled() {
        return dolbyEnabled;
    }

    public final boolean getObservableFlag() {
        return observableFlag.valueOrDefault(Boolean.FALSE);
    }

    public final boolean getAtmosEnabled() {
        return atmosEnabled;
    }

    public final void setDolbyEnabled(boolean arg) {
        this.dolbyEnabled = arg;
    }

    public final void setObservableFlag(boolean value) {
        // Unlike the other setters, this goes through StatusLiveData.setValue instead of a plain
        // field.
        this.observableFlag.setValue(value);
    }

    public final void setAtmosEnabled(boolean b) {
        this.atmosEnabled = b;
    }

}
