package org.teldetix.video.cartoon.rate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dlna.DlnaUtils;

import org.teldetix.video.data.DlanPlayDataCenter;

/**
 * Prepares the rate options a cast device offers for the rate list: highest rate first (a leading
 * 128 moved to the end, as DlnaUtils sorts the playlist), each with its label, its label with the
 * resolution, and its place in the list.
 */
public class RateUtils {

    public static void processRates(List<DlanPlayDataCenter.RateOption> rates) {
        if (rates == null || rates.isEmpty()) {
            return;
        }
        Collections.sort(rates, new Comparator<DlanPlayDataCenter.RateOption>() {
            @Override
            public int compare(DlanPlayDataCenter.RateOption one, DlanPlayDataCenter.RateOption another) {
                return another.rate - one.rate;
            }
        });
        if (rates.get(0).rate == 128) {
            rates.add(rates.remove(0));
        }
        for (int i = 0; i < rates.size(); i++) {
            DlanPlayDataCenter.RateOption option = rates.get(i);
            String name = DlnaUtils.getRateLabel(option.rate);
            String title = DlnaUtils.getRateFullLabel(option.rate);
            option.name = name != null ? name : "";
            option.title = title != null ? title : option.name;
            option.setIndex(i);
        }
    }
}
