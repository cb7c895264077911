/*
 * Exposes one boolean as read-only LiveData; setFlag uses setValue, so it must be called on the
 * main thread.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/** Holds a boolean state exposed as LiveData. */
public final class FlagViewModel extends ViewModel {

    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public final LiveData<Boolean> getFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag.setValue(value);
    }
}
