package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The member tips that come with an album; callers pick one by its key.
 */
public class VipTipGroup implements Serializable {

    private final List<VipTip> tips = new ArrayList<>();

    public VipTipGroup(List<VipTip> tips) {
        if (tips != null) {
            this.tips.addAll(tips);
        }
    }

    public List<VipTip> getTips() {
        return tips;
    }
}
