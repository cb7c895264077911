package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b_2;

/** Holds a boolean state exposed as LiveData. */
public final class FlagViewModel extends ViewModel {

    private final b_2<Boolean> flag = new b_2<>();

    public final LiveData<Boolean> getFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag.p(value);
    }
}
