/*
 * Receives string-keyed lists of regions on success, or a bare failure.
 */
package app.passport.finger;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;
import java.util.Map;

public interface RegionCallback {
    void onSuccess(Map<String, List<Region>> t);

    void onFailed();
}
